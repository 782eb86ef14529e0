/*
 * Runs one sleep-mode countdown and reports it to the sleep-mode store. Each one-second tick
 * dispatches the remaining milliseconds, and the end of the countdown dispatches a finished
 * action. The timer lives in this shared object, so starting a new countdown first cancels the
 * earlier one.
 */
package com.obvizo.v2.core.common.music.sleepmode.handler

import android.os.CountDownTimer
import com.obvizo.v2.core.common.music.sleepmode.store.Actions
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreManagement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object SleepModeTimerHandler {

    private const val COUNTDOWN_INTERVAL = 1000L

    private var mCountDownTimer : CountDownTimer? = null

    fun initTimer(timeInMillis: Long) {
        // Cancelling first stops an earlier countdown from also dispatching updates.
        stopTimer()

        mCountDownTimer = object : CountDownTimer(
            timeInMillis, COUNTDOWN_INTERVAL) {

            override fun onTick(millisUntilFinished: Long) {
                // Each tick dispatches from a new Main coroutine with the remaining time, for
                // example roughly 59000 one second into a 60000 ms countdown.
                CoroutineScope(Dispatchers.Main).launch {
                    SleepModeStoreManagement.dispatchAsyncAction(Actions.UpdateRemainingTime(millisUntilFinished))
                }
            }

            override fun onFinish() {
               SleepModeStoreManagement.dispatchAsyncAction(Actions.OnTimerFinished())
            }

        }.start()
    }

    fun stopTimer(){
        mCountDownTimer?.cancel()
    }
}
