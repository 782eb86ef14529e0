/*
 * A RelativeLayout that inflates companion_tab_layout into itself; the init block runs after the
 * super call of each constructor, so every construction path inflates it once.
 */
package com.obvizo.redux.companionapp.core.main.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.obvizo.redux.R

class CompanionTabLayout : RelativeLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    init {
        LayoutInflater.from(context).inflate(R.layout.companion_tab_layout, this, true)
    }
}
