/*
 * Builds the info area of the store details screen as a RelativeLayout; each constructor inflates
 * the same layout with attachToRoot true, so the inflated views are added as children of this view
 * rather than returned separately.
 */
package com.obvizo.redux.companionapp.core.stores.details.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.obvizo.redux.R

class StoreDetailsInfoView: RelativeLayout {

    constructor(context: Context?) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.companion_store_details_info_view, this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.companion_store_details_info_view, this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.companion_store_details_info_view, this, true)
    }
}
