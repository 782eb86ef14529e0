package com.obvizo.redux.companionapp.models

import com.obvizo.redux.BaseStoreManagement

/**
 * Store id to store, for every store that sent actions to the companion app
 */
class GlobalStores(val mBaseStoresMap: HashMap<String, BaseStoreManagement<*, *>> = HashMap())
