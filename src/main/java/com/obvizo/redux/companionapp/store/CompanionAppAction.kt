/*
 * Declares the companion app's store actions. Three trigger side effects: setting the enabled
 * state, and showing or dismissing the notification. The rest carry actions and stores reported by
 * other stores, plus one action to clear them.
 */
package com.obvizo.redux.companionapp.store

import android.content.Context
import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.companionapp.models.GlobalActionEntity
import com.obvizo.redux.companionapp.models.lifeCycleTypeEnum

/**
 * The nested classes extend BaseActionStore rather than this sealed class, so it serves only as a
 * namespace for them.
 */
sealed class CompanionAppAction {

    /**
     * ACTION SIDE EFFECT TYPES
     */
    data class SetCompanionAppStateAction(val isEnabled: Boolean, val context: Context?) : BaseActionStore()

    /**
     * Context is non-null here, unlike in SetCompanionAppStateAction. SetStateSideEffect creates
     * this action only after checking context.
     */
    class DismissNotificationAction(val context: Context) : BaseActionStore()

    class DisplayNotificationAction(val context: Context) : BaseActionStore()

    /**
     *  ACTION TYPES
     */
    data class ReceiveAction(
            val receivedAction: BaseActionStore,
            val baseStore: BaseStoreManagement<*, *>,
            val lifecycleType: lifeCycleTypeEnum
    ) : BaseActionStore(isSynchronous = true)

    data class UpdateActionList(val action: GlobalActionEntity) : BaseActionStore(isSynchronous = false)

    data class UpdateStoreMap(val storeID: String, val newBaseStore: BaseStoreManagement<*, *>) : BaseActionStore(isSynchronous = false)

    data class UpdateStoreActionMap(val storeID: String, val newAction: GlobalActionEntity) : BaseActionStore(isSynchronous = false)

    /**
     * Empties the recorded actions and stores
     */
    class ClearCacheAction : BaseActionStore()

}
