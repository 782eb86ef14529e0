/*
 * Sleep-mode store state, where clone returns a data-class copy with the same remaining time and
 * status.
 */
package com.obvizo.v2.core.common.music.sleepmode.store

import com.obvizo.redux.ObservableData

data class SleepModeState (
    val remainingTime: Long,
    val timerStatus: TimerStatus
) : ObservableData<SleepModeState>() {
    override fun clone(): SleepModeState {
        return this.copy()
    }
}
