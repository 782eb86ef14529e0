/*
 * Checks that FacebookNativeAdFactory wraps a Facebook NativeAd in a GBFacebookNativeAd with type
 * facebook, the ad's texts and the given index. It also checks that registerViewForClick adds one
 * AdOptionsView to the choices container, and only while the type is facebook.
 */
package com.obvizo.v2.ad.facebook.core

import android.widget.Button
import android.widget.LinearLayout
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FacebookNativeAdTest {

    @Test
    fun wrapsTheAdAndBindsOneAdOptionsViewOnlyForFacebook() {
        val context = RuntimeEnvironment.getApplication()
        val nativeAd = NativeAd(context, "placement_1")
        val ad = FacebookNativeAdFactory.createGBNativeAd(nativeAd, 4) as GBFacebookNativeAd
        assertEquals("facebook", ad.type)
        assertEquals(nativeAd.adCallToAction, ad.callToAction)
        assertEquals(nativeAd.advertiserName, ad.advertiserName)
        assertEquals(nativeAd.sponsoredTranslation, ad.sponsoredTranslation)
        assertEquals(4, ad.index)

        val container = NativeAdLayout(context)
        val button = Button(context)
        val choices = LinearLayout(context)
        // Two registrations still leave one child, so a repeated call does not add a second
        // options view.
        repeat(2) { ad.registerViewForClick(container, button, MediaView(context), choices) }
        assertEquals(1, choices.childCount)
        assertTrue(choices.getChildAt(0) is AdOptionsView)

        // With any other type the choices container stays empty.
        ad.type = "other"
        val otherChoices = LinearLayout(context)
        ad.registerViewForClick(container, button, MediaView(context), otherChoices)
        assertEquals(0, otherChoices.childCount)
    }
}
