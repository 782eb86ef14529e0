package com.obvizo.redux

class GenericActions {

    /**
     * Actions that a store runs one after the other, each reduced before the next one starts
     */
    class SynchronizedActions(private val actions: List<BaseActionStore>) : BaseActionStore() {

        fun getListSyncActions(): List<BaseActionStore> {
            return actions
        }
    }
}
