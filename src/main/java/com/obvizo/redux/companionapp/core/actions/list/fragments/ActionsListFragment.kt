/*
 * Shows the global action list from CompanionAppStore in a GBRecyclerView and keeps it current.
 * onCreateView inflates the layout. onViewCreated then builds the adapter and layout manager,
 * loads the list the store already holds, and subscribes to the store's action-list selector so
 * each emitted list reaches the adapter. The adapter is a lateinit field set in
 * initializeRecyclerView, so that call must come before the observer can fire.
 */
package com.obvizo.redux.companionapp.core.actions.list.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.actions.list.adapters.ActionListAdapter
import com.obvizo.redux.companionapp.models.GlobalActionEntity
import com.obvizo.redux.companionapp.store.CompanionAppStore

import java.util.ArrayList

class ActionsListFragment : Fragment() {

    /**
     * Assigned only in initializeRecyclerView, and reading it before then throws.
     */
    lateinit var actionListAdapter: ActionListAdapter


    companion object {
        /**
         * Creates the fragment with no arguments bundle.
         */
        fun newInstance(): ActionsListFragment {
            val fragment = ActionsListFragment()

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so no layout params from the container are applied to the
        // root view.
        return inflater.inflate(R.layout.companion_action_list_fragment, null)
    }

    fun initializeRecyclerView() {
        // view!! needs the fragment's view to exist, so this must run after onCreateView, as it
        // does from onViewCreated.
        val actionRecyclerView = view!!.findViewById<GBRecyclerView>(R.id.main_screen_recyclerview_container)
        val itemConfigs: GBBaseAdapterConfigs = GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(OrientationHelper.VERTICAL).build()
        actionListAdapter = ActionListAdapter(context, itemConfigs, "-1")
        actionRecyclerView.setGBAdapter(actionListAdapter)
        var llm = LinearLayoutManager(context)
        // The reversed vertical layout places the first list element at the bottom and later ones
        // above it.
        llm.reverseLayout = true
        llm.stackFromEnd = true
        actionRecyclerView.layoutManager = llm
        // Seeds the adapter with the store's current list. Because .let follows a nullable chain
        // without ?., addListData also receives null when there is no state.
        CompanionAppStore.stateData?.actionList.let { actionListAdapter.addListData(it, true) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initializeRecyclerView()

        // Bound to viewLifecycleOwner, so updates follow the view's lifecycle rather than the
        // fragment's.
        CompanionAppStore.selectorStore.selectorActionList().observe(viewLifecycleOwner, object : Observer<ArrayList<GlobalActionEntity>> {
            override fun onChanged(t: ArrayList<GlobalActionEntity>?) {
                // Each emission hands the whole list to the adapter with the same true flag used
                // for the initial load.
                actionListAdapter.addListData(t, true)

            }
        } )
    }



}
