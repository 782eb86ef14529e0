/*
 * Wraps a Facebook SDK NativeAd in a GBFacebookNativeAd by copying its call-to-action, advertiser
 * and sponsored texts, tagging it "facebook" and recording its index.
 */
package com.obvizo.v2.ad.facebook.core

import com.facebook.ads.NativeAd
import com.obvizo.v2.modules.ads.data.GBNativeAd

class FacebookNativeAdFactory {
    companion object {
        fun createGBNativeAd(nativeAd: NativeAd, index: Int): GBNativeAd {
            val ad= GBFacebookNativeAd()
            ad.type = "facebook"
            ad.callToAction = nativeAd.adCallToAction
            ad.advertiserName = nativeAd.advertiserName
            ad.sponsoredTranslation = nativeAd.sponsoredTranslation
            ad.index = index
            // Keeps the SDK ad so that registerViewForClick can later bind views to it.
            ad.setFacebookNativeAd(nativeAd)
            return ad
        }
    }
}
