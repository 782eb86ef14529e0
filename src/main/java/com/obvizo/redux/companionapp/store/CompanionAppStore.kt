/*
 * Holds the companion app's state and maps its actions to changes. The enable, notification and
 * receive actions first pass through their side effects, and the action each side effect returns
 * is the one reduced. The Update actions append one recorded action or store. ClearCacheAction
 * empties every record but keeps the enabled flag.
 */
package com.obvizo.redux.companionapp.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.companionapp.models.GlobalStoreActions
import com.obvizo.redux.companionapp.models.GlobalStores
import com.obvizo.redux.companionapp.store.effects.ReceiveActionEffect

/**
 * The companion app's store: whether it is enabled, and the actions and stores it recorded.
 * Each reduce builds new collections, so a state already handed out never changes.
 */
object CompanionAppStore : BaseStoreManagement<CompanionAppState, CompanionAppStoreSelector>() {

    override fun getStoreId(): String = "CompanionAppStore"

    override fun initializeState() = CompanionAppState(false, ArrayList(), GlobalStores(), GlobalStoreActions())

    override fun factorySelectorStore() = CompanionAppStoreSelector()

    /**
     * The Update actions and ClearCacheAction map to null, so no side effect runs for them.
     */
    override fun mapSideEffects(action: BaseActionStore): BaseSideEffect<*, CompanionAppState>? {
        return when (action) {
            is CompanionAppAction.SetCompanionAppStateAction -> SetStateSideEffect()
            is CompanionAppAction.DisplayNotificationAction -> DisplayNotificationSideEffect()
            is CompanionAppAction.DismissNotificationAction -> DismissNotificationSideEffect()
            is CompanionAppAction.ReceiveAction -> ReceiveActionEffect()
            else -> null
        }
    }

    /**
     * An action this store does not know returns the same state instance.
     */
    override fun reduce(inputState: CompanionAppState, action: BaseActionStore): CompanionAppState {
        return when (action) {
            is CompanionAppAction.SetCompanionAppStateAction -> inputState.copy(isCompanionAppEnabled = action.isEnabled)
            is CompanionAppAction.UpdateActionList -> inputState.copy(actionList = ArrayList(inputState.actionList).apply { add(action.action) })
            is CompanionAppAction.UpdateStoreMap -> inputState.copy(globalStores = GlobalStores(
                HashMap(inputState.globalStores.mBaseStoresMap).apply { put(action.storeID, action.newBaseStore) }))
            is CompanionAppAction.UpdateStoreActionMap -> inputState.copy(globalStoreActions = GlobalStoreActions(
                HashMap(inputState.globalStoreActions.mStoreActionsMap).apply {
                    // The store's list is copied before the append. For example, if storeID "A"
                    // holds 2 actions, the new state gets a fresh 3-element list while the old
                    // state's list stays at 2. An id not seen before starts from an empty list.
                    put(action.storeID, ArrayList(get(action.storeID) ?: emptyList()).apply { add(action.newAction) })
                }))
            is CompanionAppAction.ClearCacheAction -> inputState.copy(actionList = ArrayList(), globalStores = GlobalStores(), globalStoreActions = GlobalStoreActions())
            else -> inputState
        }
    }
}
