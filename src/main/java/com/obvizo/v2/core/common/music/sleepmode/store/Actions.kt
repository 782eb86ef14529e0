/*
 * Store actions for sleep mode: start with a duration in milliseconds, remaining-time updates,
 * stop, and the finished signal.
 */
package com.obvizo.v2.core.common.music.sleepmode.store

import com.obvizo.redux.BaseActionStore

class Actions {
    data class StartTimer(val time: Long) :
        BaseActionStore(muteable = true)

    data class UpdateRemainingTime(val timeRemaining: Long) :
        BaseActionStore()

    class StopTimer : BaseActionStore()

    class OnTimerFinished : BaseActionStore()
}
