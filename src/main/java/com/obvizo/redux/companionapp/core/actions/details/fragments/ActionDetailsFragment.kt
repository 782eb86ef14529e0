/*
 * Shows the details of one action recorded in CompanionAppStore. newInstance puts the action id
 * into the fragment arguments. onCreateView adds this screen's layout inside the navbar base view,
 * and the back button closes the host activity. onViewCreated first styles and titles the three
 * row cells through initUI. It then scans the store's actionList for the matching id and fills in
 * the name, store id, payload, previous state and reduced state. For each of the last three, the
 * JSON viewer is shown when a JSON form with content exists, and the plain text view is shown
 * otherwise.
 */
package com.obvizo.redux.companionapp.core.actions.details.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.actions.details.views.ActionDetailsInfoView
import com.obvizo.redux.companionapp.core.actions.details.views.ActionDetailsRowCell
import com.obvizo.redux.companionapp.core.common.fragments.CompanionBaseNavbarFragment
import com.obvizo.redux.companionapp.core.utils.TimeParser
import com.obvizo.redux.companionapp.models.GlobalActionEntity
import com.obvizo.redux.companionapp.store.CompanionAppStore

class ActionDetailsFragment : CompanionBaseNavbarFragment() {

    companion object {
        /**
         * The id goes into the arguments bundle, which the framework keeps when it re-creates the
         * fragment, so onViewCreated can still read it under ARG_ID.
         */
        fun newInstance(actionID: String): ActionDetailsFragment {
            val args = Bundle()
            val fragment = ActionDetailsFragment()
            args.putString(ARG_ID,actionID)
            fragment.arguments = args
            return fragment
        }

        private val LAYOUT_ID = R.layout.companion_action_details_fragment
        val ARG_ID = "ID"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is true, so the layout goes inside mContent, which the base class supplies.
        // The view returned is still the base root from super.
        inflater.inflate(LAYOUT_ID, mContent, true)

        mNavbarView.backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When the fragment is no longer attached, activity is null and the click does
                // nothing.
                activity?.finish()
            }
        })

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The row cells get their text color and titles before any action data is written into
        // them.
        initUI(view)
        val actionId = this.arguments?.getString(ARG_ID)
        // Both the store state and its actionList are forced non-null, so opening this screen
        // before the store has state throws. If no entry matches, the rows keep only what initUI
        // set. If several entries match, each one is written in turn and the last one wins.
        var actionsList: ArrayList<GlobalActionEntity> = CompanionAppStore.stateData?.actionList!!
        for (action: GlobalActionEntity in actionsList){
            if(action.mActionID == actionId){
                view.findViewById<TextView>(R.id.action_details_name_text).text = action.mActionName
                view.findViewById<ActionDetailsInfoView>(R.id.action_info_view).run {
                    findViewById<TextView>(R.id.tv_store_id).text = action.mStoreID
                }
                val payloadJson = action.mPayloadJSON
                // A null or empty JSON form falls back to the plain mPayload text, so only one of
                // the two views is made visible.
                if (payloadJson != null && payloadJson != ""){
                    view.findViewById<ActionDetailsInfoView>(R.id.action_info_view)
                            .findViewById<ActionDetailsRowCell>(R.id.action_payload_view)
                            .jsonViewer
                            .visibility = View.VISIBLE
                    view.findViewById<ActionDetailsInfoView>(R.id.action_info_view)
                            .findViewById<ActionDetailsRowCell>(R.id.action_payload_view)
                            .jsonViewer
                            .bindJson(payloadJson)
                }else{
                    view.findViewById<ActionDetailsInfoView>(R.id.action_info_view)
                            .findViewById<ActionDetailsRowCell>(R.id.action_payload_view)
                            .contentTextView
                            .visibility = View.VISIBLE
                    view.findViewById<ActionDetailsInfoView>(R.id.action_info_view)
                            .findViewById<ActionDetailsRowCell>(R.id.action_payload_view)
                            .contentTextView
                            .text = action.mPayload
                }
                // The previous-state row carries the action's creation timestamp, and the
                // reduced-state row further down carries its reduce timestamp. Both are formatted
                // by TimeParser.
                view.findViewById<ActionDetailsRowCell>(R.id.previous_state_param)
                        .extraInfosTextView
                        .text = TimeParser.timestampParser(action.mOnCreationTimestamp)
                val previousStateJson = action.mPreviousStateJSON
                // Same choice as for the payload: a JSON form with content goes to the viewer, and
                // anything else falls back to mPreviousState as text.
                if (previousStateJson != null && previousStateJson != ""){
                    view.findViewById<ActionDetailsRowCell>(R.id.previous_state_param)
                            .jsonViewer
                            .visibility = View.VISIBLE
                    view.findViewById<ActionDetailsRowCell>(R.id.previous_state_param)
                            .jsonViewer
                            .bindJson(previousStateJson)
                }else{
                    view.findViewById<ActionDetailsRowCell>(R.id.previous_state_param)
                            .contentTextView
                            .visibility = View.VISIBLE
                    view.findViewById<ActionDetailsRowCell>(R.id.previous_state_param)
                            .contentTextView
                            .text = action.mPreviousState
                }
                view.findViewById<ActionDetailsRowCell>(R.id.reduced_state_param)
                        .extraInfosTextView
                        .text = TimeParser.timestampParser(action.mOnReduceTimestamp)
                val reducedStateJson = action.mReducedStateJSON
                // Same choice again, falling back to mReducedState.
                if (reducedStateJson != null && reducedStateJson != ""){
                    view.findViewById<ActionDetailsRowCell>(R.id.reduced_state_param)
                            .jsonViewer
                            .visibility = View.VISIBLE
                    view.findViewById<ActionDetailsRowCell>(R.id.reduced_state_param)
                            .jsonViewer
                            .bindJson(reducedStateJson)
                }else{
                    view.findViewById<ActionDetailsRowCell>(R.id.reduced_state_param)
                            .contentTextView
                            .visibility = View.VISIBLE
                    view.findViewById<ActionDetailsRowCell>(R.id.reduced_state_param)
                            .contentTextView
                            .text = action.mReducedState
                }
            }
        }
        // The base class's onViewCreated runs only after all rows are bound.
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Gives the three ActionDetailsRowCell views the same list text color and their fixed titles.
     * The payload cell is looked up inside action_info_view, while the two state cells are looked
     * up from the root. Because context is forced non-null, this must run while the fragment is
     * attached.
     */
    fun initUI(rootView: View) {
        rootView.findViewById<ActionDetailsInfoView>(R.id.action_info_view)
                .findViewById<ActionDetailsRowCell>(R.id.action_payload_view)
                .initUI(ActionDetailsRowCell.UIParams(
                    textColor =  this.context!!.resources.getColor(R.color.companion_list_text_color)
                ))
        rootView.findViewById<ActionDetailsInfoView>(R.id.action_info_view)
                .findViewById<ActionDetailsRowCell>(R.id.action_payload_view)
                .titleTextView
                .text = "Action Payload"
        rootView.findViewById<ActionDetailsRowCell>(R.id.previous_state_param)
                .initUI(ActionDetailsRowCell.UIParams(
                    textColor = this.context!!.resources.getColor(R.color.companion_list_text_color)
                ))
        rootView.findViewById<ActionDetailsRowCell>(R.id.previous_state_param)
                .titleTextView
                .text = "Previous State"
        rootView.findViewById<ActionDetailsRowCell>(R.id.reduced_state_param)
                .initUI(ActionDetailsRowCell.UIParams(
                    textColor = this.context!!.resources.getColor(R.color.companion_list_text_color)
                ))
        rootView.findViewById<ActionDetailsRowCell>(R.id.reduced_state_param)
                .titleTextView
                .text = "Reduced State"

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
