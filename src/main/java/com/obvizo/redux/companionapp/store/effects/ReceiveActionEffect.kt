package com.obvizo.redux.companionapp.store.effects

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.companionapp.core.utils.JsonParser
import com.obvizo.redux.companionapp.models.GlobalActionEntity
import com.obvizo.redux.companionapp.models.lifeCycleTypeEnum
import com.obvizo.redux.companionapp.store.CompanionAppAction
import com.obvizo.redux.companionapp.store.CompanionAppState
import com.obvizo.redux.companionapp.store.CompanionAppStore

import java.util.Calendar

/**
 * Records each action received by another store as a GlobalActionEntity for the companion app, and
 * registers that store and action in its maps.
 */
class ReceiveActionEffect : BaseSideEffect<CompanionAppAction.ReceiveAction, CompanionAppState>() {

    override suspend fun run(action: CompanionAppAction.ReceiveAction, state: CompanionAppState): BaseActionStore {

        // Only the list is copied, so updating an entry below changes the entry held in the state.
        val  actionList : ArrayList<GlobalActionEntity> = state.actionList.let { ArrayList(it) }
        val actionEntity = GlobalActionEntity()

        if(action.baseStore is CompanionAppStore) {
            // Avoid the companion App exploration by its own exploration
            return action
        }

        if( action.lifecycleType == lifeCycleTypeEnum.REDUCE) { // Reduce call
            for(actionEntityIt in actionList) {
                // Entries are matched by the received action's hash code, the same key stored as
                // mActionID at creation. The first match is updated. With no match, nothing is
                // recorded.
                if(actionEntityIt.mActionID == action.receivedAction.hashCode().toString() ) {
                    actionEntityIt.mOnReduceTimestamp = Calendar.getInstance().timeInMillis
                    actionEntityIt.mReducedState = action.baseStore.stateData.toString()
                    actionEntityIt.mReducedStateJSON = JsonParser.converToJSON(action.baseStore.stateData)
                    return action
                }
            }
            return action
        } else {
            actionEntity.mActionID = action.receivedAction.hashCode().toString()
            actionEntity.mStoreID = action.baseStore.getStoreId()

            actionEntity.mActionName = action.receivedAction.actionName

            // The text payload is cut to its first 1000 characters unless a full payload is
            // forced. The JSON copy below is never cut.
            if(!action.receivedAction.forceCompanionCacheFullPayload && action.receivedAction.toString().length > 1000) {
                actionEntity.mPayload = action.receivedAction.toString().substring(0, 1000)
            } else {
                actionEntity.mPayload = action.receivedAction.toString()
            }

            actionEntity.mPayloadJSON = JsonParser.converToJSON(action.receivedAction)

            actionEntity.mOnCreationTimestamp = Calendar.getInstance().timeInMillis

            actionEntity.mPreviousState = action.baseStore.stateData.toString()
            actionEntity.mPreviousStateJSON = JsonParser.converToJSON(action.baseStore.stateData)

            // The action list is updated before the maps, so the entry exists when the store maps
            // point to it.
            CompanionAppStore.dispatchSynchAction(CompanionAppAction.UpdateActionList(actionEntity))
        }


        // here Add store and action to the map used inside the app
        CompanionAppStore.dispatchSynchAction(CompanionAppAction.UpdateStoreMap(actionEntity.mStoreID, action.baseStore))
        CompanionAppStore.dispatchSynchAction(CompanionAppAction.UpdateStoreActionMap( actionEntity.mStoreID, actionEntity))

        return action

    }
}
