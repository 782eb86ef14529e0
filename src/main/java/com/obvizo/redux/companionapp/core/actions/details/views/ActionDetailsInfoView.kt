/*
 * A RelativeLayout that, on construction, inflates the companion action details info layout into
 * itself so the layout's views become its children.
 */
package com.obvizo.redux.companionapp.core.actions.details.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.obvizo.redux.R

class ActionDetailsInfoView : RelativeLayout {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.companion_action_details_infos_view, this, true)
    }
}
