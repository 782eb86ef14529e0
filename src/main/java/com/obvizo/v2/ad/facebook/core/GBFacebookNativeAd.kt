/*
 * Holds a Facebook SDK NativeAd behind the shared GBNativeAd type and binds it to on-screen views.
 * setFacebookNativeAd must be called first, because registerViewForClick does nothing while no ad
 * is stored.
 */
package com.obvizo.v2.ad.facebook.core

import android.view.View
import android.widget.LinearLayout

import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.obvizo.v2.modules.ads.data.GBNativeAd

class GBFacebookNativeAd : GBNativeAd() {

    private var mFacebookNativeAd: NativeAd? = null

    fun setFacebookNativeAd(facebookNativeAd: NativeAd) {
        mFacebookNativeAd = facebookNativeAd
    }

    fun registerViewForClick(
        adContainerLayout: NativeAdLayout?, callToActionView: View,
        mediaView: MediaView?, adChoicesLayout: LinearLayout
    ) {
        // Acts only when mType is "facebook" and an ad has been set. Otherwise the views are left
        // as they are.
        if (mType?.contentEquals("facebook") == true && mFacebookNativeAd != null) {
            mFacebookNativeAd?.registerViewForInteraction(callToActionView, mediaView)
            val adOptionsView = AdOptionsView(
                callToActionView.context,
                mFacebookNativeAd,
                adContainerLayout
            )
            // Clearing first keeps a single AdOptionsView in the layout when the same layout is
            // bound again.
            adChoicesLayout.removeAllViews()
            adChoicesLayout.addView(adOptionsView, 0)
        }
    }
}
