/*
 * Binds one GlobalActionEntity to an ActionListCell row in the recycler list. The recycler
 * framework asks it for a new cell and default UIParams and calls initCell. On each bind it calls
 * refreshCell, which wires taps to the action or store details screens. It then fills in the
 * title, store id, formatted timestamp, the optional HTTP method and URL, and the payload. The
 * payload appears in the JSON viewer when a JSON string exists and as plain text otherwise, and
 * the view not in use is hidden.
 */
package com.obvizo.redux.companionapp.core.actions.list.indicators

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.actions.details.activity.ActionDetailsActivity
import com.obvizo.redux.companionapp.core.actions.list.views.ActionListCell
import com.obvizo.redux.companionapp.core.stores.details.activity.StoreDetailsActivity
import com.obvizo.redux.companionapp.core.utils.TimeParser
import com.obvizo.redux.companionapp.models.GlobalActionEntity

class ActionListIndicator( entity : GlobalActionEntity) : GBRecyclerViewIndicator<ActionListCell, GlobalActionEntity, ActionListCell.UIParams>(entity) {

    /**
     * The parent is not used, and the cell is created without being attached to it.
     */
    override fun getViewCell(context: Context, parent: ViewGroup): ActionListCell {
        return ActionListCell(context)
    }

    /**
     * The key is ignored, so every row gets default UIParams.
     */
    override fun getUIParameters( key: String ): ActionListCell.UIParams? {
        return ActionListCell.UIParams()
    }

    override fun initCell( holder: GBRecyclerViewHolder<ActionListCell>?, params: ActionListCell.UIParams?) {
        // params!! throws if the framework passes null params.
        holder?.view?.initUI( params!! )
    }

    override fun refreshCell( holder: GBRecyclerViewHolder<ActionListCell>, adapter: GBBaseRecyclerAdapter<*>?, params: ActionListCell.UIParams?, position: Int, viewType: Int) {
        // This context is captured by the click listeners below, and a holder without a view fails
        // here before any binding.
        val context = holder.view?.context ?: throw NullPointerException()
        // The container and the action title both open the action's details, while the store label
        // opens the details of the entity's store instead.
        holder.view
            ?.findViewById<RelativeLayout>(R.id.view_action_cell_container)
            ?.setOnClickListener {
                ActionDetailsActivity.startActivity( context, objectData.mActionID )
            }
        holder.view
            ?.findViewById<TextView>(R.id.view_action_title)
            ?.setOnClickListener {
                ActionDetailsActivity.startActivity( context, objectData.mActionID )
            }
        holder.view
            ?.findViewById<TextView>(R.id.view_store_title)
            ?.setOnClickListener {
                StoreDetailsActivity.startActivity( context, objectData.mStoreID )
            }
        holder.view?.findViewById<TextView>(R.id.view_action_title)?.text = objectData.mActionName
        // The store label shows the raw store id.
        holder.view?.findViewById<TextView>(R.id.view_store_title)?.text = objectData.mStoreID
        holder.view?.findViewById<TextView>(R.id.view_action_timestamp)?.text = TimeParser.timestampParser( objectData.mOnCreationTimestamp )
        val payloadJson = objectData.mPayloadJSON
        // Both values are read from the payload by key, and a null or empty result hides the
        // matching label.
        val requestType = objectData.getPayloadValueForKey( "requestType" )
        val requestUrl = objectData.getPayloadValueForKey( "requestUrl" )
        // Both branches set visibility explicitly, so whatever a previous binding showed is
        // overwritten. For example, a requestType of "GET" shows "HTTP Method : GET", while ""
        // hides the label.
        if( requestType != null && requestType != "" ) {
            holder.view?.findViewById<TextView>(R.id.view_store_request_type)?.visibility = View.VISIBLE
            holder.view?.findViewById<TextView>(R.id.view_store_request_type)?.text = "HTTP Method : " + requestType
        } else {
            holder.view?.findViewById<TextView>(R.id.view_store_request_type)?.visibility = View.GONE
        }
        if( requestUrl != null && requestUrl != "" ) {
            holder.view?.findViewById<TextView>(R.id.view_store_request_url)?.visibility = View.VISIBLE
            holder.view?.findViewById<TextView>(R.id.view_store_request_url)?.text = "URL : " + requestUrl
        } else {
            holder.view?.findViewById<TextView>(R.id.view_store_request_url)?.visibility = View.GONE
        }
        // A non-empty mPayloadJSON goes to the JSON viewer. Otherwise mPayload fills the plain
        // text view, so the two fields feed the same area of the cell and only one is visible.
        if( payloadJson != null && payloadJson != "" ) {
            holder.view?.jsonViewer?.visibility = View.VISIBLE
            holder.view?.findViewById<TextView>(R.id.action_payload_text)?.visibility = View.GONE
            holder.view?.jsonViewer?.bindJson( payloadJson, false )
        } else {
            holder.view?.findViewById<TextView>(R.id.action_payload_text)?.visibility = View.VISIBLE
            holder.view?.jsonViewer?.visibility = View.GONE
            holder.view?.findViewById<TextView>(R.id.action_payload_text)?.text = objectData.mPayload
        }
    }

}
