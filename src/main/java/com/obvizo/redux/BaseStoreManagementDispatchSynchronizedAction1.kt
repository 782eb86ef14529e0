package com.obvizo.redux

import kotlinx.coroutines.coroutineScope

internal suspend fun BaseStoreManagement<*, *>.dispatchSynchronizedAction(syncAction: GenericActions.SynchronizedActions) {
    coroutineScope {
        // Dispatch each action in order, waiting for each one to finish
        for (action in syncAction.getListSyncActions()) {
            // Each action is fully reduced before the next one's side effect starts.
            dispatchSynchAction(action)
        }
    }
}
