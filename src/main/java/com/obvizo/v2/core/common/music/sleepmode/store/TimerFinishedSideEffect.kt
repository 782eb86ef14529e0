/*
 * Side effect for the finished signal: it cancels the countdown on the main thread and hands the
 * OnTimerFinished action back unchanged.
 */
package com.obvizo.v2.core.common.music.sleepmode.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.v2.core.common.music.sleepmode.handler.SleepModeTimerHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TimerFinishedSideEffect: BaseSideEffect<Actions.OnTimerFinished, SleepModeState>() {

    override suspend fun run(
        finished: Actions.OnTimerFinished,
        state: SleepModeState
    ): BaseActionStore {
        // Runs on Main, the same thread where the start path created the timer.
        withContext(Dispatchers.Main){
            SleepModeTimerHandler.stopTimer()
        }
        return finished
    }
}
