/*
 * Shows the Google User Messaging Platform consent form when settings supply a consent app id and
 * enable the form. initTcfv2Popup checks these settings and refreshes consent info for that app
 * id. Only when a form is available does it call loadForm, which shows the form if the caller said
 * the activity was visible. A failure at either step is logged under TAG and ends the flow.
 */
package com.obvizo.v2.ads.core.tcfv2

import android.app.Activity

import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.data.Settings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

object Tcfv2PopupManager {

    val TAG = "Tcfv2PopupManager"

    fun initTcfv2Popup(activity : Activity, activityIsVisible : Boolean) {
        if (!shouldDisplayPopup()) return
        val params = ConsentRequestParameters.Builder()
            .setAdMobAppId(Settings.getGbsettingsConsentAppId())
            .build()
        val consentInformation: ConsentInformation? = UserMessagingPlatform.getConsentInformation(activity)
        if (consentInformation != null) {
            consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                {
                    // only load the form when there is one to show
                    if (consentInformation.isConsentFormAvailable) {
                        // activityIsVisible is the value passed in at the start. It is not checked
                        // again when this asynchronous callback runs.
                        loadForm(activity, activityIsVisible)
                    }
                },
                { GBLog.e(TAG, it.message) }
            )
        }
    }

    private fun shouldDisplayPopup() : Boolean {
        // Both are required: an id that passes Utils.isStringValid and the enabled flag. If either
        // is missing, the whole consent request is skipped.
        return Utils.isStringValid(Settings.getGbsettingsConsentAppId())
                && Settings.getGbsettingsTcFormEnabled()
    }

    fun loadForm(activity : Activity, activityIsVisible : Boolean) {
        UserMessagingPlatform.loadConsentForm(
            activity,
            { consentForm ->
                if (activityIsVisible) {
                    // The dismiss callback is empty, so nothing happens after the user closes the
                    // form.
                    consentForm.show(activity) { }
                }
            },
            { GBLog.e(TAG, it.message) }
        )
    }
}
