/*
 * A RelativeLayout cell that inflates action_list_cell into itself from each of its three
 * constructors, so the layout's views become its children and id lookups on the cell reach them.
 * initUI then recolours those labels and initialises the nested JSON viewer, so it has to run
 * after construction.
 */
package com.obvizo.redux.companionapp.core.actions.list.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.obvizo.recyclerindicator.BaseUIParameters
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.views.JsonViewer

class ActionListCell : RelativeLayout {

    /**
     * Looks the viewer up by id on each access instead of caching it.
     */
    val jsonViewer: JsonViewer get() {
        return findViewById(R.id.action_payload_json_viewer)
    }

    constructor(context: Context)
            : super(context) {
        LayoutInflater.from(context).inflate(R.layout.action_list_cell, this)

    }

    constructor(context: Context,
                attrs: AttributeSet)
            : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.action_list_cell, this)
    }

    constructor(context: Context,
                attrs: AttributeSet,
                defStyle: Int)
            : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.action_list_cell, this)

    }


    /**
     * Only the timestamp takes its colour from uiParams; the other four labels use the
     * companion_list_text_color resource, and backgroundColor is not read here.
     */
    fun initUI(uiParams: UIParams) {

        val textColor = context.resources.getColor(R.color.companion_list_text_color)
        this.findViewById<TextView>(R.id.view_action_title).setTextColor(textColor)
        this.findViewById<TextView>(R.id.view_store_title).setTextColor(textColor)
        this.findViewById<TextView>(R.id.view_action_timestamp).setTextColor(uiParams.textColor)
        this.findViewById<TextView>(R.id.view_store_request_type).setTextColor(textColor)
        this.findViewById<TextView>(R.id.view_store_request_url).setTextColor(textColor)
        this.findViewById<JsonViewer>(R.id.action_payload_json_viewer).initUI()

    }

    data class UIParams(val backgroundColor: Int = Color.WHITE,
                        val textColor: Int = Color.BLACK)
        : BaseUIParameters()
}
