/*
 * Hosts a JsonViewLayout that every constructor inflates from json_viewer. initUI colors its keys
 * and values from resources, and bindJson loads a JSON string and then expands or collapses the
 * whole tree. Each method finds the layout by ID at call time.
 */
package com.obvizo.redux.companionapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.dandan.jsonhandleview.library.JsonViewLayout
import com.obvizo.redux.R

class JsonViewer : RelativeLayout {

    constructor(context: Context?) : super(context){
        LayoutInflater.from(getContext()).inflate(R.layout.json_viewer, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        LayoutInflater.from(getContext()).inflate(R.layout.json_viewer, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle){
        LayoutInflater.from(getContext()).inflate(R.layout.json_viewer, this)
    }

    /**
     * Boolean values reuse the string color, so only keys, strings and numbers get distinct
     * colors.
     */
    fun initUI() {
        findViewById<JsonViewLayout>(R.id.view_json_viewer).setKeyColor(resources.getColor(R.color.companion_json_key_color))
        findViewById<JsonViewLayout>(R.id.view_json_viewer).setValueTextColor(resources.getColor(R.color.companion_json_string_color))
        findViewById<JsonViewLayout>(R.id.view_json_viewer).setValueBooleanColor(resources.getColor(R.color.companion_json_string_color))
        findViewById<JsonViewLayout>(R.id.view_json_viewer).setValueNumberColor(resources.getColor(R.color.companion_json_number_color))
    }

    /**
     * With the default expandedFirst of true, the tree opens fully.
     */
    fun bindJson(json: String, expandedFirst : Boolean = true) {
        // Exceptions from binding, expanding or collapsing are caught and ignored, so a caller
        // gets no signal that a bind failed.
        try {
            findViewById<JsonViewLayout>(R.id.view_json_viewer).bindJson(json)

            if(expandedFirst) {
                findViewById<JsonViewLayout>(R.id.view_json_viewer).expandAll()
            } else {
                findViewById<JsonViewLayout>(R.id.view_json_viewer).collapseAll()
            }
        } catch(ex: Exception) {
        }



    }
}
