/*
 * Exercises the shared store machinery through the sleep-mode store: the timer side effect and
 * countdown, stopping, a missing side effect, ordered batch actions and the observer that passes
 * previous and current states. Tests dispatch asynchronously and wait with awaitMain, moving the
 * Robolectric clock by hand so countdown ticks run. settle drains leftover main-looper work after
 * each test because the store is a singleton shared by all tests.
 */
package com.obvizo.redux

import android.os.Looper
import com.obvizo.v2.core.common.music.sleepmode.store.Actions
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeState
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreManagement
import com.obvizo.v2.core.common.music.sleepmode.store.TimerStatus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BaseStoreManagementTest {

    private val store = SleepModeStoreManagement

    /**
     * Declares a side effect through hasSideEffect = true but supplies none, so dispatching it
     * must throw, as actionThatNeedsAMissingSideEffectThrows expects.
     */
    private class WithoutSideEffect : BaseActionStore(hasSideEffect = true)

    @After
    fun settle() = settleMain()

    @Test
    fun startTimerRunsItsSideEffectThenCountsDownToFinished() {
        val states = ArrayList<SleepModeState>()
        store.stateLiveData.observeForever { states.add(it) }
        store.dispatchAsyncAction(Actions.StartTimer(2500))
        // Ticks are dispatched async, so each one is awaited before the clock moves on: the
        // StartTimer reduce and the first tick's come in either order.
        awaitMain { states.size >= 3 && store.stateData == SleepModeState(2500, TimerStatus.RUNNING) }

        /**
         * Each second moved on the clock must push the remaining time under a lower bound: under
         * 2500 ms after one second, under 1500 ms after two.
         */
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        awaitMain { store.stateData!!.remainingTime in 1..2499 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        awaitMain { store.stateData!!.remainingTime in 1..1499 }

        /**
         * The third second passes the 2500 ms total, so the status ends FINISHED and the remaining
         * time reads 0.
         */
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        awaitMain { store.stateData!!.timerStatus == TimerStatus.FINISHED }
        assertEquals(0L, store.stateLiveData.value!!.remainingTime)
    }

    @Test
    fun stopTimerCancelsTheCountdown() {
        store.dispatchAsyncAction(Actions.StartTimer(2000))
        awaitMain { store.stateData!!.timerStatus == TimerStatus.RUNNING }
        store.dispatchAsyncAction(Actions.StopTimer())
        awaitMain { store.stateData!!.timerStatus == TimerStatus.STOPPED }

        // Five more seconds would finish a 2000 ms timer that was still running, so a status that
        // stays STOPPED shows the countdown was cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        settleMain()
        assertEquals(TimerStatus.STOPPED, store.stateData!!.timerStatus)
    }

    @Test(expected = Exception::class)
    fun actionThatNeedsAMissingSideEffectThrows() {
        runBlocking { store.dispatchSynchAction(WithoutSideEffect()) }
    }

    @Test
    fun synchronizedActionsAreReducedInOrder() {
        val seen = ArrayList<Long>()
        store.stateLiveData.observeForever { seen.add(it.remainingTime) }
        store.dispatchAsyncAction(GenericActions.SynchronizedActions(
                listOf(Actions.UpdateRemainingTime(30), Actions.UpdateRemainingTime(20), Actions.UpdateRemainingTime(10))))
        // takeLast(3) ignores any earlier values the observer got and checks that the three
        // updates arrived in the listed order 30, 20, 10.
        awaitMain { seen.takeLast(3) == listOf(30L, 20L, 10L) }
    }

    @Test
    fun observerGetsAClonedPreviousStateUnlessTheStateIsMuted() {
        val calls = ArrayList<Pair<SleepModeState?, SleepModeState?>>()
        val observer = object : ObserverStateChanges<SleepModeState>() {
            override fun onChanged(previous: SleepModeState?, current: SleepModeState?) {
                calls.add(previous to current)
            }
        }
        store.stateLiveData.observeForever(observer)
        val first = store.stateData
        store.dispatchAsyncAction(Actions.UpdateRemainingTime(42))
        // Two calls are expected: one on registration with no previous state, then one for the
        // update.
        awaitMain { calls.size == 2 }

        assertNull(calls[0].first)
        assertEquals(first, calls[1].first)
        // The previous state passed on equals the old state but is a different instance, that is,
        // a clone.
        assertNotSame(first, calls[1].first)
        assertEquals(42L, calls[1].second!!.remainingTime)

        // A state whose shouldNotifyChanges is false must not reach the two-argument onChanged, so
        // the count stays at 2.
        observer.onChanged(SleepModeState(1, TimerStatus.RUNNING).apply { shouldNotifyChanges = false })
        assertEquals(2, calls.size)
        store.stateLiveData.removeObserver(observer)
    }
}
