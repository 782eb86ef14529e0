package com.obvizo.v2.core.data.images.models

import android.graphics.Bitmap

/** A decoded image and the view size it was decoded for (-1 for none). */
class GBImageData {
    var mBitmap: Bitmap? = null
    var mViewWidth = -1
        private set
    var mViewHeight = -1
        private set

    fun setViewDimensions(width: Int, height: Int) {
        mViewWidth = width
        mViewHeight = height
    }
}
