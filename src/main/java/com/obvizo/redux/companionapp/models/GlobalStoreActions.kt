package com.obvizo.redux.companionapp.models

/**
 * Store id to the actions recorded for that store, oldest first
 */
class GlobalStoreActions(val mStoreActionsMap: HashMap<String, ArrayList<GlobalActionEntity>> = HashMap())
