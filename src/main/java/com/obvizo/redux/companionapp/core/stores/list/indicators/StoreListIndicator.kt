/*
 * Binds one store to a list row: it creates a StoreListViewCell for the row, supplies default UI
 * parameters, and on each refresh writes the store's id into the row's title.
 */
package com.obvizo.redux.companionapp.core.stores.list.indicators

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import com.obvizo.recyclerindicator.BaseUIParameters
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.stores.list.views.StoreListViewCell

class StoreListIndicator(item: BaseStoreManagement<*, *>): GBRecyclerViewIndicator<StoreListViewCell, BaseStoreManagement<*, *>, BaseUIParameters>(item) {
    override fun getViewCell(context: Context?, parent: ViewGroup?): StoreListViewCell {
        return StoreListViewCell(context)
    }

    override fun getUIParameters(className: String?): BaseUIParameters {
        return BaseUIParameters()
    }

    override fun refreshCell(
        holder: GBRecyclerViewHolder<StoreListViewCell>?,
        adapter: GBBaseRecyclerAdapter<*>?,
        config: BaseUIParameters?,
        position: Int,
        type: Int
    ) {

        // holder!! throws on a null holder; the title is rewritten on every refresh, so a recycled
        // cell never keeps the previous store's id.
        holder!!.view.findViewById<TextView>(R.id.tv_store_cell_title).let {
            it.text = (objectData as BaseStoreManagement<*, *>).getStoreId()
        }
    }

    /**
     * Left empty because refreshCell sets all of the row's content.
     */
    override fun initCell(
        holder: GBRecyclerViewHolder<StoreListViewCell>?,
        config: BaseUIParameters?
    ) {

    }


}
