package com.obvizo.redux.companionapp.store

import com.obvizo.redux.ObservableData
import com.obvizo.redux.companionapp.models.GlobalActionEntity
import com.obvizo.redux.companionapp.models.GlobalStoreActions
import com.obvizo.redux.companionapp.models.GlobalStores
import java.util.ArrayList

/**
 * Store State
 *
 */
data class CompanionAppState(
        /**
         * Global state of the companion app, used to manage the notification and behavior
         */
        val isCompanionAppEnabled: Boolean,

        /**
         * Array that store all the previous actions notified by other stores
         */
        val actionList: ArrayList<GlobalActionEntity>,

        /**
         * Store for the last state of every store that notifies the CompanionApp
         */
        val globalStores: GlobalStores,

        /**
         *  Facility to store the last action notified for a given storeID
         */
        val globalStoreActions: GlobalStoreActions
) : ObservableData<CompanionAppState>() {
    /**
     * copy() is shallow: the clone shares the same actionList, globalStores and globalStoreActions
     * instances, so mutating them affects both states.
     */
    override fun clone() = copy()
}
