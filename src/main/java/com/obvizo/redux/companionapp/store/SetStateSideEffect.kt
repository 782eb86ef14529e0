/*
 * Turns a SetCompanionAppStateAction into a notification action: enabling shows the notification
 * and disabling dismisses it. Both go through CompanionAppStore.dispatchSynchAction.
 */
package com.obvizo.redux.companionapp.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect

/**
 * Set the state of the companion app and perform operation accordingly
 */
class SetStateSideEffect : BaseSideEffect<CompanionAppAction.SetCompanionAppStateAction, CompanionAppState>() {
    override suspend fun run(action: CompanionAppAction.SetCompanionAppStateAction, state: CompanionAppState): BaseActionStore {

        // With a null context neither branch runs, so the notification does not change and the
        // action is only returned.
        if (action.isEnabled && action.context != null) {
            CompanionAppStore.dispatchSynchAction(CompanionAppAction.DisplayNotificationAction(action.context))
        } else if (action.context != null) {
            CompanionAppStore.dispatchSynchAction(CompanionAppAction.DismissNotificationAction(action.context))
        }
        return action
    }
}
