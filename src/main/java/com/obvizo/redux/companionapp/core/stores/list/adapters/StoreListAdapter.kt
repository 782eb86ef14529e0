/*
 * Feeds companion-app stores to a recycler list, one StoreListIndicator row per store.
 */
package com.obvizo.redux.companionapp.core.stores.list.adapters

import android.content.Context

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.companionapp.core.stores.list.indicators.StoreListIndicator

class StoreListAdapter(context: Context?, configs: GBBaseAdapterConfigs, id: String) :
    GBBaseRecyclerAdapter<BaseStoreManagement<*, *>>(context, configs, id) {

    /**
     * One row per store; with clear, the rows are replaced.
     */
    fun addListData(list: List<BaseStoreManagement<*, *>>, clear: Boolean) {
        // Rows keep the list's order. Unlike ActionListAdapter, this list cannot be null.
        addIndicators(list.map { StoreListIndicator(it) }, clear)
    }
}
