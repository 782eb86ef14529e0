package com.obvizo.v2.modules.ads.interfaces

import android.app.Activity

interface ITcfv2PopupManager {
    /**
     * Asks for the TCF v2 consent form; it is shown only when showForm is true.
     */
    fun initTcfv2Popup(activity: Activity, showForm: Boolean)
}
