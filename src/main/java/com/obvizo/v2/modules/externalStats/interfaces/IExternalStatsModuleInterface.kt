/*
 * Declares the contract for reporting events, sharing, page views, login, sign-up, search and
 * location to outside stats providers, and for getting the commerce cart tracker.
 */
package com.obvizo.v2.modules.externalStats.interfaces

import android.app.Activity
import android.location.Location

import com.obvizo.v2.core.data.stats.StatsManager

interface IExternalStatsModuleInterface {

    fun trackEventExternalStats(type: String, context: String, label: String)

    fun trackSharingExternalStats(item : StatsManager.SharedStatsItem)

    /**
     * Page, login method, sign-up method and search value may be null, but location may not.
     */
    fun trackPageView(page: String?)

    fun trackLogin(method: String?)

    fun trackSignUp(method: String?)

    fun trackSearch(value: String?)

    fun trackLocation(location: Location)

    fun initExternalProviders()

    fun startTrackingExternalStats(currentActivity: Activity)

    fun stopTrackingExternalStats(currentActivity: Activity)

    fun getCommerceFirebaseStatsManager(): ICommerceFirebaseStatsInterface

}
