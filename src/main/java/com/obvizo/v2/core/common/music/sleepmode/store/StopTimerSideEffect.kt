/*
 * Side effect that cancels the running countdown when a StopTimer action arrives, then returns the
 * action unchanged.
 */
package com.obvizo.v2.core.common.music.sleepmode.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.v2.core.common.music.sleepmode.handler.SleepModeTimerHandler

class StopTimerSideEffect: BaseSideEffect<Actions.StopTimer, SleepModeState>() {

    override suspend fun run(
        timer: Actions.StopTimer,
        state: SleepModeState
    ): BaseActionStore {

        // Does nothing if no timer was ever started.
        SleepModeTimerHandler.stopTimer()

        return timer
    }
}
