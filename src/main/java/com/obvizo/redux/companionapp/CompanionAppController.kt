package com.obvizo.redux.companionapp

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.companionapp.models.lifeCycleTypeEnum
import com.obvizo.redux.companionapp.store.CompanionAppAction
import com.obvizo.redux.companionapp.store.CompanionAppStore

class CompanionAppController{
    companion object{
        /**
         * Called by all stores to notify the CompanionAppStore about a received action.
         *
         * @param receivedAction the action created by the store
         * @param baseStore the current instance of the store
         * @param lifeCycle onCreation and onReduction
         * The store waits until its action is recorded, so the states recorded are its own.
         */
        suspend fun onActionReceived(receivedAction: BaseActionStore, baseStore: BaseStoreManagement<*, *>, lifeCycle: lifeCycleTypeEnum) {
            // Actions coming from the companion store itself are skipped. Otherwise its own
            // ReceiveAction dispatches would be reported back here and queued again in an endless
            // loop.
            if(baseStore.getStoreId() != CompanionAppStore.getStoreId()){
                CompanionAppStore.dispatchSynchAction(CompanionAppAction.ReceiveAction(receivedAction, baseStore, lifeCycle))
            }
        }

        /** Clears the current cache managed by the CompanionAppStore*/
        fun clearCompanionAppCache(){
            CompanionAppStore.dispatchAsyncAction(CompanionAppAction.ClearCacheAction())
        }

        /**
         * Returns the state of the companion App as true or false, or null when no state is available
         */
        fun isCompanionAppEnabled(): Boolean?{
            // A missing state gives null instead of false, so callers can tell "not loaded yet"
            // from "disabled".
            val compState = CompanionAppStore.stateLiveData.value
            return compState?.isCompanionAppEnabled

        }


    }
}
