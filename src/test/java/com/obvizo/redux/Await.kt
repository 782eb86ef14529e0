package com.obvizo.redux

import android.os.Looper
import com.obvizo.redux.companionapp.store.CompanionAppStore
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until the condition holds: store work hops between IO threads and the main
 * thread, which is the test's own thread under Robolectric.
 */
fun awaitMain(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        Thread.sleep(5)
    }
}

/**
 * Dispatches to the companion store and waits for the new state its reduce makes: a wait on the
 * state's content alone would pass at once when the content is already there.
 */
fun awaitCompanionReduce(dispatch: () -> Unit) {
    val before = CompanionAppStore.stateData
    dispatch()
    awaitMain { CompanionAppStore.stateData !== before }
}

/**
 * Lets the stores finish the work they started: Robolectric drops what is left on the main
 * looper when a test ends, and a store waiting on it would never go on.
 */
fun settleMain() {
    repeat(40) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}
