/*
 * Builds the companion app's screens under Robolectric and checks what they show for actions
 * recorded from the sleep-mode store: the action list, the stores tab, action and store details,
 * and the flush button. record dispatches one action and returns the new entry once the list has
 * grown by one and that entry is reduced. rows and texts read a recycler's laid-out rows and the
 * visible texts under a view. Screens are built after recording, except where a test checks that
 * an open screen updates live.
 */
package com.obvizo.redux.companionapp.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.R
import com.obvizo.redux.awaitCompanionReduce
import com.obvizo.redux.awaitMain
import com.obvizo.redux.settleMain
import com.obvizo.redux.companionapp.CompanionAppController
import com.obvizo.redux.companionapp.core.actions.details.activity.ActionDetailsActivity
import com.obvizo.redux.companionapp.core.main.activity.CompanionAppActivity
import com.obvizo.redux.companionapp.core.main.fragment.CompanionAppFragment
import com.obvizo.redux.companionapp.core.stores.list.fragment.StoreListFragment
import com.obvizo.redux.companionapp.core.stores.details.activity.StoreDetailsActivity
import com.obvizo.redux.companionapp.core.utils.TimeParser
import com.obvizo.redux.companionapp.models.GlobalActionEntity
import com.obvizo.redux.companionapp.store.CompanionAppAction
import com.obvizo.redux.companionapp.store.CompanionAppStore
import com.obvizo.redux.companionapp.views.FilterCellView
import com.obvizo.v2.core.common.music.sleepmode.store.Actions
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreManagement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A tall screen, so that every row of the lists is laid out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h4000dp")
class CompanionScreensTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val sleepId = SleepModeStoreManagement.getStoreId()

    /** An action whose payload JSON has requestType and requestUrl. */
    data class HttpAction(val requestType: String, val requestUrl: String) : BaseActionStore()

    @Before
    fun enableAndClear() {
        // Each setup waits for a fresh companion state after enabling and again after clearing, so
        // every test starts enabled with no records.
        awaitCompanionReduce { CompanionAppStore.dispatchAsyncAction(CompanionAppAction.SetCompanionAppStateAction(true, context)) }
        awaitCompanionReduce { CompanionAppController.clearCompanionAppCache() }
    }

    @After
    fun settle() = settleMain()

    /** Dispatches to the sleep-mode store and waits until the companion app recorded it, reduced. */
    private fun record(action: BaseActionStore): GlobalActionEntity {
        // The expected size is taken before the dispatch; the last entry must also carry reduced
        // JSON, so a record that is not yet reduced does not end the wait.
        val count = CompanionAppStore.stateData!!.actionList.size + 1
        SleepModeStoreManagement.dispatchAsyncAction(action)
        awaitMain { CompanionAppStore.stateData!!.actionList.let { it.size == count && it.last().mReducedStateJSON != null } }
        return CompanionAppStore.stateData!!.actionList.last()
    }

    /** Idles the main looper, which lays the visible activities out. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The recycler's rows from top to bottom, after a layout pass. */
    private fun rows(activity: Activity, recyclerId: Int): List<View> {
        idle()
        val recycler = activity.findViewById<GBRecyclerView>(recyclerId)
        // Rows are sorted by top because a recycler's child index need not follow screen order.
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }.sortedBy { it.top }
    }

    /** The texts of the visible TextViews under the view. */
    private fun texts(v: View): List<String> = when {
        // A hidden view adds nothing, not even its descendants; any TextView subclass, such as a
        // Button, counts as text.
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Builds, sets up and shows the activity for the given intent, then idles so its first layout
     * is done.
     */
    private inline fun <reified A : Activity> open(intent: Intent) =
        Robolectric.buildActivity(A::class.java, intent).setup().visible().get().also { idle() }

    private fun mainScreen() = Robolectric.buildActivity(CompanionAppActivity::class.java).setup().visible().get()

    @Test
    fun mainScreenListsActionsNewestFirstLiveAndFlushEmptiesIt() {
        val update = record(Actions.UpdateRemainingTime(77))
        val http = record(HttpAction("GET", "http://127.0.0.1/feed"))
        val activity = mainScreen()

        assertEquals("GBeedux Companion App", text(activity.window.decorView, R.id.navbar_title))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.companionapp_back_button).visibility)
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("Actions", "Stores"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // Two records give two rows, newest first, so row 0 is the HTTP action recorded second.
        var rows = rows(activity, R.id.main_screen_recyclerview_container)
        assertEquals(2, rows.size)
        // The HTTP row's texts start with name, store id and formatted creation time, then method
        // and URL lines read from the payload's requestType and requestUrl.
        val httpTexts = texts(rows[0])
        assertEquals(listOf("HttpAction", sleepId, TimeParser.timestampParser(http.mOnCreationTimestamp),
            "HTTP Method : GET", "URL : http://127.0.0.1/feed"), httpTexts.take(5))
        assertTrue(httpTexts.contains("\"requestUrl\": \"http://127.0.0.1/feed\""))
        val updateTexts = texts(rows[1])
        assertEquals(listOf("UpdateRemainingTime", sleepId, TimeParser.timestampParser(update.mOnCreationTimestamp)), updateTexts.take(3))
        assertTrue(updateTexts.contains("\"timeRemaining\": 77"))
        // An action without request fields shows no method or URL lines.
        assertFalse(updateTexts.any { it.startsWith("HTTP Method") || it.startsWith("URL") })

        // Recording while the screen is open adds a row at the top without rebuilding the
        // activity.
        record(Actions.UpdateRemainingTime(5))
        rows = rows(activity, R.id.main_screen_recyclerview_container)
        assertEquals(3, rows.size)
        assertTrue(texts(rows[0]).contains("\"timeRemaining\": 5"))

        // The flush button clears the cache: the action list, the store map and the stores tab all
        // end up empty.
        activity.findViewById<View>(R.id.companionapp_flush_cache).performClick()
        awaitMain { CompanionAppStore.stateData!!.actionList.isEmpty() }
        assertEquals(0, rows(activity, R.id.main_screen_recyclerview_container).size)
        assertTrue(CompanionAppStore.stateData!!.globalStores.mBaseStoresMap.isEmpty())
        activity.findViewById<ViewPager>(R.id.companion_view_pager).setCurrentItem(1, false)
        assertEquals(0, rows(activity, R.id.store_list_recycler_view).size)
    }

    @Test
    fun recreatedMainScreenKeepsOneMainFragmentThatOwnsItsPages() {
        // recreate destroys and rebuilds the activity; exactly one CompanionAppFragment must be
        // restored, not a second one added, and its child manager holds the two tab pages.
        val controller = Robolectric.buildActivity(CompanionAppActivity::class.java).setup().visible()
        controller.recreate()
        idle()
        val fragments = controller.get().supportFragmentManager.fragments
        assertEquals(listOf(CompanionAppFragment::class.java), fragments.map { it.javaClass })
        assertEquals(2, fragments[0].childFragmentManager.fragments.size)
    }

    @Test
    fun storesTabWhoseViewIsDestroyedIsNotReloadedUntilItsViewIsBack() {
        val main = mainScreen()
        main.findViewById<ViewPager>(R.id.companion_view_pager).setCurrentItem(1, false)
        val pages = main.supportFragmentManager.fragments[0].childFragmentManager
        val storeList = pages.fragments.first { it is StoreListFragment }
        val oldAdapter = main.findViewById<GBRecyclerView>(R.id.store_list_recycler_view).adapter!!
        // Detaching destroys the stores page's view while the fragment lives on. The old adapter
        // must stay at zero items after an action is recorded, showing the page did not reload
        // into a view it no longer has.
        pages.beginTransaction().detach(storeList).commitNow()
        record(Actions.UpdateRemainingTime(55))
        assertEquals(0, oldAdapter.itemCount)

        // Reattaching builds the view again, and it now lists the sleep-mode store as its only
        // row.
        pages.beginTransaction().attach(storeList).commitNow()
        assertEquals(listOf(listOf(sleepId)), rows(main, R.id.store_list_recycler_view).map { texts(it) })
    }

    @Test
    fun tappingAnActionOpensItsDetailsAndItsStoreId() {
        record(Actions.UpdateRemainingTime(11))
        val action = record(Actions.UpdateRemainingTime(22))
        val main = mainScreen()
        // Row 0 is the newest action, the one with 22.
        val row = rows(main, R.id.main_screen_recyclerview_container)[0]

        // nextStartedActivity hands back each started intent once, in order: first the details
        // intent from the cell tap, then the store intent from the title tap.
        row.findViewById<View>(R.id.view_action_cell_container).performClick()
        val detailsIntent = shadowOf(main).nextStartedActivity
        assertEquals(ActionDetailsActivity::class.java.name, detailsIntent.component!!.className)
        row.findViewById<View>(R.id.view_store_title).performClick()
        assertEquals(sleepId, shadowOf(main).nextStartedActivity.getStringExtra(StoreDetailsActivity.EXTRA_STORE_ID))

        // The captured intent is replayed to build the details screen, since Robolectric only
        // records the start.
        val details = open<ActionDetailsActivity>(detailsIntent)
        val root = details.window.decorView
        assertEquals("UpdateRemainingTime", text(root, R.id.action_details_name_text))
        assertEquals(sleepId, text(root, R.id.tv_store_id))
        val payload = texts(root.findViewById(R.id.action_payload_view))
        assertEquals("Action Payload", payload[0])
        assertTrue(payload.contains("\"timeRemaining\": 22"))
        val previous = texts(root.findViewById(R.id.previous_state_param))
        // The previous-state block shows the action's creation time and the state left by the
        // earlier update, 11, while the reduced block shows the reduce time and 22.
        assertEquals(TimeParser.timestampParser(action.mOnCreationTimestamp), previous[1])
        assertTrue(previous.contains("\"remainingTime\": 11"))
        val reduced = texts(root.findViewById(R.id.reduced_state_param))
        assertEquals(listOf("Reduced State", TimeParser.timestampParser(action.mOnReduceTimestamp)), reduced.take(2))
        assertTrue(reduced.contains("\"remainingTime\": 22"))

        root.findViewById<View>(R.id.companionapp_back_button).performClick()
        assertTrue(details.isFinishing)
    }

    @Test
    fun storesTabOpensStoreDetailsWithLiveStateAndActions() {
        record(Actions.UpdateRemainingTime(33))
        val main = mainScreen()
        main.findViewById<ViewPager>(R.id.companion_view_pager).setCurrentItem(1, false)
        val stores = rows(main, R.id.store_list_recycler_view)
        assertEquals(listOf(listOf(sleepId)), stores.map { texts(it) })

        // The click's intent is captured and opened as StoreDetailsActivity, whose title is the
        // store id.
        stores[0].performClick()
        val details = open<StoreDetailsActivity>(shadowOf(main).nextStartedActivity)
        val root = details.window.decorView
        assertEquals(sleepId, text(root, R.id.navbar_title))
        val info = root.findViewById<View>(R.id.store_infos_view)
        assertEquals("Store State", texts(info)[0])
        assertTrue(texts(info).contains("\"remainingTime\": 33"))
        assertEquals("Store Actions", text(root, R.id.tv_action_list_title))
        assertEquals(1, rows(details, R.id.action_list_recyclerview).size)

        // The open details screen updates live: a new action adds a row and the state block shows
        // 44.
        record(Actions.UpdateRemainingTime(44))
        assertEquals(2, rows(details, R.id.action_list_recyclerview).size)
        assertTrue(texts(info).contains("\"remainingTime\": 44"))

        root.findViewById<View>(R.id.companionapp_back_button).performClick()
        assertTrue(details.isFinishing)
    }

    @Test
    fun filterCellInflatesItsTextFieldAndButton() {
        // FilterCellView puts its text field and button straight into itself, so both are direct
        // children.
        val cell = FilterCellView(context)
        assertTrue(cell.getFilterText().parent == cell)
        assertTrue(cell.getSearchButton().parent == cell)
    }
}
