package com.obvizo.redux

/**
 * Every store registers itself here when it is created.
 */
object RootStoreManagement {

    /**
     * Turns the store logs on (each store can still mute its own with showStoreLogs)
     */
    var logEnabled = false

    private val stores = ArrayList<BaseStoreManagement<*, *>>()

    fun registerStore(store: BaseStoreManagement<*, *>) {
        synchronized(stores) {
            stores.add(store)
        }
    }
}
