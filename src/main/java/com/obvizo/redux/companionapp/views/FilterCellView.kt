/*
 * Wraps the filter_cell layout, a text field with a search button, in a LinearLayout. Every
 * constructor inflates the layout into this view, and the two getters then look those children up
 * by ID on each call without caching them.
 */
package com.obvizo.redux.companionapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

import com.obvizo.redux.R

class FilterCellView: LinearLayout {

    /**
     * Set before any constructor body runs the inflation.
     */
    val ID = R.layout.filter_cell

    constructor(context: Context?) : super(context) {
        LayoutInflater.from(getContext()).inflate(ID, this)
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(ID, this)
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(getContext()).inflate(ID, this)
    }

    fun getSearchButton() : Button {
        return findViewById<Button>(R.id.filter_search_button)
    }

    fun getFilterText() : EditText {
        return findViewById<EditText>(R.id.filter_text)
    }
}
