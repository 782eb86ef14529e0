package com.obvizo.redux.companionapp.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.BaseStoreSelector
import com.obvizo.redux.companionapp.models.GlobalActionEntity

/**
 * Live views of the companion state. The selector is built before the store's state exists, so
 * each one is made on first use.
 */
class CompanionAppStoreSelector : BaseStoreSelector() {

    private val actionList: LiveData<ArrayList<GlobalActionEntity>> by lazy {
        Transformations.map(CompanionAppStore.stateLiveData) { it.actionList }
    }

    private val storeMap: LiveData<HashMap<String, BaseStoreManagement<*, *>>> by lazy {
        Transformations.map(CompanionAppStore.stateLiveData) { it.globalStores.mBaseStoresMap }
    }

    private val storeActionMap: LiveData<HashMap<String, ArrayList<GlobalActionEntity>>> by lazy {
        Transformations.map(CompanionAppStore.stateLiveData) { it.globalStoreActions.mStoreActionsMap }
    }

    fun selectorActionList() = actionList

    fun selectorStoreMap() = storeMap

    fun selectorStoreActionMap() = storeActionMap
}
