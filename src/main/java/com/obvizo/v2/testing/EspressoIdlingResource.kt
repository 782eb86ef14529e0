package com.obvizo.v2.testing

import androidx.test.espresso.idling.CountingIdlingResource

/**
 * Tells Espresso when the app has network requests under way (register countingIdlingResource in
 * an autotest run).
 */
object EspressoIdlingResource {
    val countingIdlingResource = CountingIdlingResource("GBNetwork")

    fun increment() = countingIdlingResource.increment()

    fun decrement() = countingIdlingResource.decrement()
}
