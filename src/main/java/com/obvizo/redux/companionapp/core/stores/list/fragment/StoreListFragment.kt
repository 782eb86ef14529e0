/*
 * Shows every known store in a vertical list and opens its details screen on tap. Once the view
 * exists, the list adapter is created and attached, then the store selector's map is observed so
 * each new map rebuilds the list from its values. Taps read the store id from the tapped item's
 * data and pass it to the details activity.
 */
package com.obvizo.redux.companionapp.core.stores.list.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.obvizo.recyclerindicator.BaseUIParameters
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.stores.details.activity.StoreDetailsActivity
import com.obvizo.redux.companionapp.core.stores.list.adapters.StoreListAdapter
import com.obvizo.redux.companionapp.store.CompanionAppStore

class StoreListFragment: Fragment() {

    companion object {
        fun newInstance(): StoreListFragment {
            return StoreListFragment()
        }

        private val LAYOUT_ID = R.layout.companion_store_list_fragment
    }

    private lateinit var mStoreListAdapter: StoreListAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent the inflated root gets no layout params from the container, and the
        // fragment manager adds the returned view itself.
        return inflater.inflate(LAYOUT_ID, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because setupRecyclerView finds the list through
        // requireView, which throws until onCreateView has returned the view.
        setupRecyclerView()
    }

    /**
     * The observer is bound to this fragment's view lifecycle, so it goes with the view.
     */
    private fun setupRecyclerView() {

        val configs = GBBaseAdapterConfigs.Builder()
            .setLayoutManagerOrientation(LinearLayoutManager.VERTICAL)
            .build()

        mStoreListAdapter = StoreListAdapter(context, configs, "")

        mStoreListAdapter.setOnClickRecyclerAdapterViewListener(object :
            GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {
            override fun onItemClick(
                view: View?,
                item: GBRecyclerViewIndicator<View, Any, BaseUIParameters>,
                position: Int
            ) {

                // context!! throws if the fragment is detached when the tap arrives; the cast
                // assumes each item's data is a BaseStoreManagement, which is what the observer
                // below supplies.
                StoreDetailsActivity.startActivity(context!!, (item.objectData as BaseStoreManagement<*, *>).getStoreId())
            }
        })

        requireView().findViewById<GBRecyclerView>(R.id.store_list_recycler_view).also {
            it.setGBAdapter(mStoreListAdapter)
        }

        CompanionAppStore.selectorStore.selectorStoreMap().observe(viewLifecycleOwner,
            Observer<HashMap<String, BaseStoreManagement<*, *>>> { storeManagementMap ->
                if (storeManagementMap != null) {
                    // An empty map (after a cache flush) empties the list.
                    // Only the values are used, and their order follows HashMap iteration.
                    val storeList = ArrayList<BaseStoreManagement<*, *>>()
                    // Keys are dropped; the adapter only needs the store objects, which carry
                    // their own id.
                    for ((_, value) in storeManagementMap) {
                        storeList.add(value)
                    }
                    mStoreListAdapter.addListData(storeList, true)
                }
            }
            )
    }
}
