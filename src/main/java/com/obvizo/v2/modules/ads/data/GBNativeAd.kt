package com.obvizo.v2.modules.ads.data

/**
 * A native ad of any provider, as the app shows it; [type] names the provider.
 */
open class GBNativeAd {

    protected var mType: String? = null

    var type: String?
        get() = mType
        set(value) {
            mType = value
        }

    var callToAction: String? = null
    var advertiserName: String? = null
    var sponsoredTranslation: String? = null

    /** position of the ad in its list */
    var index: Int = 0
}
