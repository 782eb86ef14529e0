/*
 * Builds the action list area of the store details screen as a RelativeLayout that inflates its
 * own layout and attaches the result as its children, so it can be placed directly in code or in
 * XML with or without attributes and style.
 */
package com.obvizo.redux.companionapp.core.stores.details.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.obvizo.redux.R

class StoreDetailActionListView: RelativeLayout
{
    constructor(context: Context?) : super(context)
    {
        LayoutInflater.from(context).inflate(R.layout.companion_store_details_action_list_view, this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    {
        LayoutInflater.from(context).inflate(R.layout.companion_store_details_action_list_view, this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    {
        LayoutInflater.from(context).inflate(R.layout.companion_store_details_action_list_view, this, true)
    }
}
