/*
 * Wraps the companionapp_navbar layout in a LinearLayout so it can be built from code or XML. Each
 * constructor inflates that layout into this view, so both button getters can find their children
 * as soon as construction ends.
 */
package com.obvizo.redux.companionapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.LinearLayout

import com.obvizo.redux.R

class CompanionAppNavBarView: LinearLayout {

    /**
     * Property initializers run before the secondary constructor bodies, so the inflate calls
     * already see this resource ID.
     */
    val ID = R.layout.companionapp_navbar

    constructor(context: Context?) : super(context) {
        LayoutInflater.from(getContext()).inflate(ID, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(ID, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(getContext()).inflate(ID, this)
    }

    /**
     * Looked up by ID on each read rather than stored in a field.
     */
    val backButton: ImageButton get() {
        return findViewById<ImageButton>(R.id.companionapp_back_button)
    }

    val cacheButton: ImageButton get() {
        return findViewById<ImageButton>(R.id.companionapp_flush_cache)
    }
}
