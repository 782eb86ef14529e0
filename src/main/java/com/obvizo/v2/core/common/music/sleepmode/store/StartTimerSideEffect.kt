/*
 * Side effect that starts the countdown for a StartTimer action and then passes that same action
 * on.
 */
package com.obvizo.v2.core.common.music.sleepmode.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.v2.core.common.music.sleepmode.handler.SleepModeTimerHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StartTimerSideEffect: BaseSideEffect<Actions.StartTimer, SleepModeState>() {

    override suspend fun run(
        timer: Actions.StartTimer,
        state: SleepModeState
    ): BaseActionStore {

        // A CountDownTimer needs a thread with a Looper, so it is created on the main thread.
        withContext(Dispatchers.Main){
            SleepModeTimerHandler.initTimer(timer.time)
        }

        return timer
    }
}
