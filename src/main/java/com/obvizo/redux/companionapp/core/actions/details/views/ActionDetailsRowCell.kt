/*
 * A LinearLayout row that inflates its layout into itself on creation and exposes its title,
 * extra-info and content text views and its JSON viewer through getters. Callers create the cell,
 * call initUI with UIParams to color the text and prepare the JSON viewer, then bind data through
 * the getters.
 */
package com.obvizo.redux.companionapp.core.actions.details.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.obvizo.recyclerindicator.BaseUIParameters
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.views.JsonViewer

class ActionDetailsRowCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

	val ID = R.layout.action_details_row_cell

	/**
	 * The defaults give black text, and initUI applies textColor to the extra-info text only.
	 */
	data class UIParams(private val backgroundColor: Int = Color.WHITE,
					    val textColor : Int = Color.BLACK) : BaseUIParameters()

	init {
		LayoutInflater.from(context).inflate(ID, this)
	}

	fun initUI(uiParams: UIParams) {
		// The title color comes from the companion list text color resource, not from uiParams, so
		// changing textColor leaves the title unchanged.
		findViewById<TextView>(R.id.action_details_row_title).setTextColor( context.resources.getColor( R.color.companion_list_text_color ) )
		findViewById<TextView>(R.id.action_details_row_extra_info).setTextColor(uiParams.textColor)
		findViewById<JsonViewer>(R.id.action_detail_json_viewer).initUI()
	}

	/**
	 * Each getter runs findViewById on every access rather than caching the view.
	 */
	val titleTextView: TextView get() {
		return findViewById(R.id.action_details_row_title)
	}

	val extraInfosTextView: TextView get() {
		return findViewById(R.id.action_details_row_extra_info)
	}

	val jsonViewer: JsonViewer get() {
		return findViewById(R.id.action_detail_json_viewer)
	}

	val contentTextView: TextView get() {
		return findViewById(R.id.action_details_content)
	}
}
