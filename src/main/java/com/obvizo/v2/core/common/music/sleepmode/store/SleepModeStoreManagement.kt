/*
 * Keeps the sleep timer's remaining time and its status. StartTimer, StopTimer and OnTimerFinished
 * pass through their side effects before reduce, while UpdateRemainingTime is only reduced.
 */
package com.obvizo.v2.core.common.music.sleepmode.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.BaseStoreSelector

/**
 * The sleep-mode timer: StartTimer starts the countdown, which reports the remaining time every
 * second until OnTimerFinished; StopTimer cancels it.
 */
object SleepModeStoreManagement : BaseStoreManagement<SleepModeState, BaseStoreSelector>() {

    override fun getStoreId(): String = "SleepModeStore"

    /**
     * Starts idle, with no time left and STOPPED, which is the same state StopTimer returns to.
     */
    override fun initializeState() = SleepModeState(0, TimerStatus.STOPPED)

    override fun factorySelectorStore() = BaseStoreSelector()

    override fun mapSideEffects(action: BaseActionStore): BaseSideEffect<*, SleepModeState>? {
        return when (action) {
            is Actions.StartTimer -> StartTimerSideEffect()
            is Actions.StopTimer -> StopTimerSideEffect()
            is Actions.OnTimerFinished -> TimerFinishedSideEffect()
            else -> null
        }
    }

    /**
     * StopTimer and OnTimerFinished both set the time to zero but leave different statuses, so
     * observers can tell a cancel (STOPPED) from a timer that ran out (FINISHED).
     */
    override fun reduce(inputState: SleepModeState, action: BaseActionStore): SleepModeState {
        return when (action) {
            is Actions.StartTimer -> inputState.copy(remainingTime = action.time, timerStatus = TimerStatus.RUNNING)
            is Actions.UpdateRemainingTime -> inputState.copy(remainingTime = action.timeRemaining)
            is Actions.StopTimer -> inputState.copy(remainingTime = 0, timerStatus = TimerStatus.STOPPED)
            is Actions.OnTimerFinished -> inputState.copy(remainingTime = 0, timerStatus = TimerStatus.FINISHED)
            else -> inputState
        }
    }
}
