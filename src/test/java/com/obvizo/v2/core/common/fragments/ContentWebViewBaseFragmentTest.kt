/*
 * Checks that ContentWebViewBaseFragment calls loadWV once per created view. A pause, stop, state
 * save, start and resume of the activity keeps the view, so it must not load again. A detach and
 * attach tears the view down and builds a new one, so it loads a second time.
 */
package com.obvizo.v2.core.common.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentWebViewBaseFragmentTest {

    /**
     * Returns a bare View so nothing is inflated, and counts loadWV calls instead of loading.
     */
    class CountingFragment : ContentWebViewBaseFragment() {
        var loads = 0
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) =
            View(inflater.context)
        override fun loadWV() {
            loads++
        }
    }

    @Test
    fun loadsOncePerView() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fragments = controller.get().supportFragmentManager
        val fragment = CountingFragment()
        fragments.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals(1, fragment.loads)

        // The fragment keeps its view through this whole cycle, so the count stays at 1.
        controller.pause().stop().saveInstanceState(Bundle()).start().resume()
        assertEquals(1, fragment.loads)

        fragments.beginTransaction().detach(fragment).commitNow()
        fragments.beginTransaction().attach(fragment).commitNow()
        assertEquals(2, fragment.loads)
    }
}
