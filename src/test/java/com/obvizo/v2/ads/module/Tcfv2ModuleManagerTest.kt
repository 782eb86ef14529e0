/*
 * Checks that Tcfv2ModuleManager shows the consent form only when Settings has a consent app id,
 * the form is enabled and the caller asks for it. formsShown loads new settings JSON before each
 * call and counts only the dialogs shown since. The count is taken this way because ShadowDialog
 * keeps earlier dialogs.
 */
package com.obvizo.v2.ads.module

import android.app.Activity
import android.os.Looper
import com.obvizo.v2.data.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class Tcfv2ModuleManagerTest {

    /** number of dialogs shown by one initTcfv2Popup with these settings */
    private fun formsShown(appId: String, enabled: Boolean, showForm: Boolean): Int {
        Settings.load("""{"consent_app_id":"$appId","tc_form_enabled":$enabled}""".byteInputStream())
        val before = ShadowDialog.getShownDialogs().size
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Tcfv2ModuleManager().initTcfv2Popup(activity, showForm)
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getShownDialogs().size - before
    }

    @Test
    fun showsTheFormOnlyWhenSetAndAsked() {
        assertEquals(1, formsShown("pub-test~app", true, true))
        assertEquals(0, formsShown("pub-test~app", true, false))
        assertEquals(0, formsShown("pub-test~app", false, true))
        // An empty app id alone stops the form, even with both flags true.
        assertEquals(0, formsShown("", true, true))
        // no request was made, so no failure was logged
        assertTrue(ShadowLog.getLogsForTag("Tcfv2PopupManager").isEmpty())
    }
}
