/*
 * Exposes Tcfv2PopupManager through the ITcfv2PopupManager interface. showForm is passed on as the
 * activity-visible flag that decides whether a loaded consent form is shown.
 */
package com.obvizo.v2.ads.module

import android.app.Activity

import com.obvizo.v2.ads.core.tcfv2.Tcfv2PopupManager
import com.obvizo.v2.modules.ads.interfaces.ITcfv2PopupManager

class Tcfv2ModuleManager : ITcfv2PopupManager {
    override fun initTcfv2Popup(activity: Activity, showForm: Boolean) {
        Tcfv2PopupManager.initTcfv2Popup(activity, showForm)
    }
}
