package com.obvizo.redux.companionapp.core.actions.list.adapters

import android.content.Context

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.redux.companionapp.core.actions.list.indicators.ActionListIndicator
import com.obvizo.redux.companionapp.models.GlobalActionEntity

class ActionListAdapter(context: Context?, configs: GBBaseAdapterConfigs, id: String) :
    GBBaseRecyclerAdapter<GlobalActionEntity>(context, configs, id) {

    /**
     * One row per action, in the list's order (oldest first): the lists lay out reversed, so the
     * newest shows at the top. With clear, the rows are replaced; a null list adds nothing.
     */
    fun addListData(list: List<GlobalActionEntity>?, clear: Boolean) {
        addIndicators(list.orEmpty().map { ActionListIndicator(it) }, clear)
    }
}
