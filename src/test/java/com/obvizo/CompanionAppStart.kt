/*
 * Builds the companion app end to end under Robolectric and prints each tab's visible text as an
 * indented tree. Recording is set up first, so the activity built afterwards shows those records:
 * the app is enabled, a sleep-mode timer runs, and the test waits until enough reduced actions
 * exist.
 */
package com.obvizo

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.obvizo.redux.R
import com.obvizo.redux.awaitMain
import com.obvizo.redux.companionapp.CompanionAppController
import com.obvizo.redux.companionapp.core.main.activity.CompanionAppActivity
import com.obvizo.redux.companionapp.store.CompanionAppAction
import com.obvizo.redux.companionapp.store.CompanionAppStore
import com.obvizo.v2.core.common.music.sleepmode.store.Actions
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreManagement
import com.obvizo.v2.core.common.music.sleepmode.store.TimerStatus
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The app started in its host: `mvn -q test -Dtest=CompanionAppStart` runs the Application from the
 * manifest, enables the companion app, runs the sleep-mode timer, opens CompanionAppActivity and
 * prints what its two tabs show, on a screen tall enough for every row.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h4000dp")
class CompanionAppStart {

    @Test
    fun start() {
        CompanionAppStore.dispatchAsyncAction(CompanionAppAction.SetCompanionAppStateAction(true, RuntimeEnvironment.getApplication()))
        awaitMain { CompanionAppController.isCompanionAppEnabled() == true }
        SleepModeStoreManagement.dispatchAsyncAction(Actions.StartTimer(2000))
        awaitMain { SleepModeStoreManagement.stateData!!.timerStatus == TimerStatus.RUNNING }
        // Moving the clock 3000 ms lets the 2000 ms timer run out, so that enough sleep-mode
        // actions are dispatched and recorded for the wait below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        // A record counts only once it carries reduced-state JSON, that is, once its reduce has
        // happened.
        awaitMain { CompanionAppStore.stateData!!.actionList.count { it.mReducedStateJSON != null } >= 3 }

        val activity = Robolectric.buildActivity(CompanionAppActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.companion_view_pager)
        for (tab in 0 until pager.adapter!!.count) {
            // Each tab is selected without animation, and the looper is idled so the page is laid
            // out before it is printed.
            pager.setCurrentItem(tab, false)
            shadowOf(Looper.getMainLooper()).idle()
            println("===== CompanionAppActivity, tab ${pager.adapter!!.getPageTitle(tab)} =====")
            print(activity.window.decorView, "")
        }
    }

    private fun print(view: View, indent: String) {
        // Skips hidden views and pager pages other than the current one. A page is current when
        // its left edge equals the pager's scrollX, so a page at left 800 is skipped while scrollX
        // is 0.
        if (view.visibility != View.VISIBLE || (view.parent as? ViewPager)?.let { view.left != it.scrollX } == true) return
        if (view is TextView && view.text.isNotEmpty()) println("$indent${view.text}")
        // Children are sorted by top, so the output follows on-screen order rather than child
        // index; each level adds two spaces of indent.
        if (view is ViewGroup) (0 until view.childCount).map { view.getChildAt(it) }.sortedBy { it.top }.forEach { print(it, "$indent  ") }
    }
}
