/*
 * Handles DismissNotificationAction by building a notification manager from the action's context
 * and dismissing the companion notification. It then returns the same action and leaves the state
 * untouched.
 */
package com.obvizo.redux.companionapp.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.companionapp.core.notification.CompanionNotificationManager

/**
 *  Dismiss the companion app notification
 */
class DismissNotificationSideEffect : BaseSideEffect<CompanionAppAction.DismissNotificationAction, CompanionAppState>() {
    override suspend fun run(action: CompanionAppAction.DismissNotificationAction, state: CompanionAppState): BaseActionStore {

        // Each run creates a new manager, and nothing is kept between calls.
        val companionNotificationManager = CompanionNotificationManager(action.context)
        companionNotificationManager.dismissNotification()
        return action
    }
}
