/*
 * Shows one store's details: its current state and the actions dispatched to it, both read from
 * CompanionAppStore and keyed by the storeId taken from the fragment arguments. onCreateView
 * inflates the content into the navbar base class's container and sets the title and back button.
 * onViewCreated then wires the two panels, each observing LiveData bound to viewLifecycleOwner so
 * updates stop when the view is destroyed. Create instances with newInstance, because onCreateView
 * requires the id argument.
 */
package com.obvizo.redux.companionapp.core.stores.details.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.redux.ObservableData
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.actions.list.adapters.ActionListAdapter
import com.obvizo.redux.companionapp.core.common.fragments.CompanionBaseNavbarFragment
import com.obvizo.redux.companionapp.core.stores.details.views.StoreDetailActionListView
import com.obvizo.redux.companionapp.core.stores.details.views.StoreDetailsInfoView
import com.obvizo.redux.companionapp.core.utils.JsonParser
import com.obvizo.redux.companionapp.store.CompanionAppState
import com.obvizo.redux.companionapp.store.CompanionAppStore
import com.obvizo.redux.companionapp.views.JsonViewer

class StoreDetailsFragment : CompanionBaseNavbarFragment() {

    lateinit var mActionListAdapter : ActionListAdapter

    var storeId: String = "";private set

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Inflates into mContent, which the base class sets up in its onCreateView, so the super
        // call must run first.
        inflater.inflate(LAYOUT_ID, mContent, true)

        // Throws if the arguments or the id are missing; only newInstance sets them.
        storeId = (arguments as Bundle).getString(EXTRA_STORE_ID)!!

        mNavbarView.backButton.setOnClickListener {
            // The back button finishes the hosting activity rather than popping this fragment.
            activity!!.finish()
        }

        var title = mNavbarView.findViewById<TextView>(R.id.navbar_title)
        title.text = storeId

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInfosView()
        setupStoreActionListView()
    }

    private fun setupInfosView() {
        // The info panel's views are looked up again from requireView on each use, including
        // inside the observer, which relies on the view still existing; the viewLifecycleOwner
        // binding keeps that true.
        requireView().findViewById<StoreDetailsInfoView>(R.id.store_infos_view).
            findViewById<TextView>(R.id.tv_store_title).text = "Store State"

        requireView().findViewById<StoreDetailsInfoView>(R.id.store_infos_view).
            findViewById<JsonViewer>(R.id.store_action_json_viewer).initUI()

        // The store map is read once from the current state snapshot. If the state is null or has
        // no entry for storeId, no observer is attached and the panel keeps its initial contents.
        val appState : CompanionAppState? = CompanionAppStore.stateLiveData.value
        var storeManagement =  appState?.globalStores?.mBaseStoresMap?.get(storeId)
        storeManagement?.let {
            it.stateLiveData.observe(viewLifecycleOwner, Observer<ObservableData<*>> { state ->
                val json = JsonParser.converToJSON(state)
                // Non-empty JSON shows the JSON viewer and hides the text view. Otherwise the text
                // view shows state.toString() with each ", " turned into a line break, so "a=1,
                // b=2" becomes "a=1," and "b=2" on two lines.
                if(json != null && json != "") {
                    requireView().findViewById<StoreDetailsInfoView>(R.id.store_infos_view).
                        findViewById<JsonViewer>(R.id.store_action_json_viewer).visibility = View.VISIBLE
                    requireView().findViewById<StoreDetailsInfoView>(R.id.store_infos_view).
                        findViewById<TextView>(R.id.tv_store_infos).visibility = View.GONE
                    requireView().findViewById<StoreDetailsInfoView>(R.id.store_infos_view).
                        findViewById<JsonViewer>(R.id.store_action_json_viewer).bindJson(json)
                }
                else {
                    requireView().findViewById<StoreDetailsInfoView>(R.id.store_infos_view).
                        findViewById<TextView>(R.id.tv_store_infos).visibility = View.VISIBLE
                    requireView().findViewById<StoreDetailsInfoView>(R.id.store_infos_view).
                        findViewById<JsonViewer>(R.id.store_action_json_viewer).visibility = View.GONE
                    requireView().findViewById<StoreDetailsInfoView>(R.id.store_infos_view).
                        findViewById<TextView>(R.id.tv_store_infos).text = state.toString().replace(", ", ",\n")
                }
            })
        }
    }

    private fun setupStoreActionListView() {
        requireView().findViewById<StoreDetailActionListView>(R.id.action_list_view)
            .findViewById<TextView>(R.id.tv_action_list_title).text = "Store Actions"

        val gbAdapterConfigs = GBBaseAdapterConfigs.Builder()
            .setLayoutManagerOrientation(LinearLayoutManager.VERTICAL)
            .build()

        mActionListAdapter = ActionListAdapter(context, gbAdapterConfigs, "-1")
        requireView().findViewById<StoreDetailActionListView>(R.id.action_list_view)
            .findViewById<GBRecyclerView>(R.id.action_list_recyclerview)
            .setGBAdapter(mActionListAdapter)

        var actionListManager = LinearLayoutManager(context)
        actionListManager.reverseLayout = true
        actionListManager.stackFromEnd = true
        requireView().findViewById<StoreDetailActionListView>(R.id.action_list_view)
            .findViewById<GBRecyclerView>(R.id.action_list_recyclerview)
            .setLayoutManager(actionListManager)

        // On each emission, this store's entry is looked up in the map. If it is absent nothing is
        // added; otherwise the entry is passed to the adapter's addListData.
        CompanionAppStore.selectorStore
            .selectorStoreActionMap().observe(viewLifecycleOwner, Observer{ storeActionMap ->
                storeActionMap.get(storeId)?.let { mActionListAdapter.addListData(it, true)}
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val EXTRA_STORE_ID = "EXTRA_STORE_ID"
        private val LAYOUT_ID  = R.layout.companion_store_details_fragment
        /**
         * Stores the id under this class's private key, the same key onCreateView reads. It is a
         * separate constant from the activity's EXTRA_STORE_ID, even though the text matches.
         */
        fun newInstance(storeId: String): StoreDetailsFragment {
            val fragment = StoreDetailsFragment()
            val args = Bundle()
            args.putString(EXTRA_STORE_ID, storeId)
            fragment.arguments = args
            return fragment
        }
    }
}
