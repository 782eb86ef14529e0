/*
 * Checks how the companion store records other stores' actions: the notification it posts when
 * enabled with a context, the fields of each record, payload truncation and cache clearing.
 * setEnabled dispatches the state action and waits until the controller agrees; recorded filters
 * the list by action name. Before each test the app is enabled if needed and the cache is cleared
 * through awaitCompanionReduce, which waits for a new state object. Each test therefore starts
 * with no records.
 */
package com.obvizo.redux.companionapp

import android.app.NotificationManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.awaitCompanionReduce
import com.obvizo.redux.awaitMain
import com.obvizo.redux.settleMain
import com.obvizo.redux.companionapp.core.main.activity.CompanionAppActivity
import com.obvizo.redux.companionapp.store.CompanionAppAction
import com.obvizo.redux.companionapp.store.CompanionAppStore
import com.obvizo.v2.core.common.music.sleepmode.store.Actions
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreManagement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CompanionAppStoreTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private val sleepStoreId = SleepModeStoreManagement.getStoreId()

    /**
     * forceCompanionCacheFullPayload asks the store to keep the whole payload text instead of
     * cutting it.
     */
    data class LongPayload(val text: String, val force: Boolean) : BaseActionStore(forceCompanionCacheFullPayload = force)

    private fun setEnabled(enabled: Boolean, context: Context?) {
        CompanionAppStore.dispatchAsyncAction(CompanionAppAction.SetCompanionAppStateAction(enabled, context))
        awaitMain { CompanionAppController.isCompanionAppEnabled() == enabled }
    }

    private fun recorded(name: String) = CompanionAppStore.stateData!!.actionList.filter { it.mActionName == name }

    @Before
    fun enable() {
        // A null context enables recording without posting a notification, which the notification
        // test relies on.
        if (CompanionAppController.isCompanionAppEnabled() != true) setEnabled(true, null)
        awaitCompanionReduce { CompanionAppController.clearCompanionAppCache() }
    }

    @After
    fun settle() = settleMain()

    @Test
    fun enablingShowsANotificationThatOpensTheCompanionAppAndDisablingRemovesIt() {
        // Starting from disabled makes the next enable a real change, and passing the context is
        // what posts the notification.
        setEnabled(false, null)
        setEnabled(true, context)
        awaitMain { notifications.size() == 1 }
        val opened = shadowOf(notifications.allNotifications[0].contentIntent).savedIntent
        assertEquals(CompanionAppActivity::class.java.name, opened.component!!.className)

        // Disabling with the context removes the notification, and enabling again without a
        // context posts none.
        setEnabled(false, context)
        awaitMain { notifications.size() == 0 }
        setEnabled(true, null)
        assertEquals(0, notifications.size())
    }

    @Test
    fun recordsOtherStoresActionsWithTheirStatesButNotItsOwn() {
        // The sleep state's toString taken before the dispatch must match the record's previous
        // state.
        val before = SleepModeStoreManagement.stateData.toString()
        SleepModeStoreManagement.dispatchAsyncAction(Actions.UpdateRemainingTime(77))
        awaitMain { recorded("UpdateRemainingTime").singleOrNull()?.mReducedStateJSON != null }

        val entity = recorded("UpdateRemainingTime").single()
        assertEquals(sleepStoreId, entity.mStoreID)
        assertEquals(Actions.UpdateRemainingTime(77).toString(), entity.mPayload)
        assertEquals("77", entity.getPayloadValueForKey("timeRemaining"))
        assertEquals(before, entity.mPreviousState)
        assertTrue(entity.mPreviousStateJSON!!.startsWith("{"))
        assertTrue(entity.mReducedState.contains("remainingTime=77"))
        assertTrue(entity.mReducedStateJSON!!.contains("\"remainingTime\":77"))
        // The creation time is positive and no later than the reduce time.
        assertTrue(entity.mOnCreationTimestamp in 1..entity.mOnReduceTimestamp)

        val state = CompanionAppStore.stateData!!
        assertEquals(SleepModeStoreManagement, state.globalStores.mBaseStoresMap[sleepStoreId])
        assertEquals(listOf(entity), state.globalStoreActions.mStoreActionsMap[sleepStoreId])
        // The companion store's own actions, such as clearing its cache, never appear in the list.
        assertFalse(state.actionList.any { it.mStoreID == CompanionAppStore.getStoreId() })
    }

    @Test
    fun payloadIsCutAt1000CharactersUnlessTheActionForcesItWhole() {
        // 1500 characters exceed the 1000-character cut. The unforced record is exactly 1000 long
        // and the forced one keeps the whole toString, while getPayloadValueForKey returns the
        // full text for both.
        val text = "x".repeat(1500)
        SleepModeStoreManagement.dispatchAsyncAction(LongPayload(text, false))
        SleepModeStoreManagement.dispatchAsyncAction(LongPayload(text, true))
        awaitMain { recorded("LongPayload").size == 2 }

        // The lengths are sorted because the two async dispatches may be recorded in either order.
        val lengths = recorded("LongPayload").map { it.mPayload.length }.sorted()
        assertEquals(listOf(1000, LongPayload(text, true).toString().length), lengths)
        assertTrue(recorded("LongPayload").all { it.getPayloadValueForKey("text") == text })
    }

    @Test
    fun clearingTheCacheEmptiesTheListAndMaps() {
        SleepModeStoreManagement.dispatchAsyncAction(Actions.UpdateRemainingTime(5))
        awaitMain { recorded("UpdateRemainingTime").singleOrNull()?.mReducedStateJSON != null }

        // Waiting for an empty list is enough here, because the list held one record just before.
        CompanionAppController.clearCompanionAppCache()
        awaitMain { CompanionAppStore.stateData!!.actionList.isEmpty() }
        assertTrue(CompanionAppStore.stateData!!.globalStores.mBaseStoresMap.isEmpty())
        assertTrue(CompanionAppStore.stateData!!.globalStoreActions.mStoreActionsMap.isEmpty())
    }
}
