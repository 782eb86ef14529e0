package com.obvizo.v2.core.common.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

object ImageResizer {

    /**
     * Decodes the image file, halved as often as it stays at least reqWidth x reqHeight; -1 decodes
     * it whole. Null when there is no such image.
     */
    fun decodeSampledBitmapFromFile(path: String?, reqWidth: Int, reqHeight: Int): Bitmap? {
        val file = path?.let { File(it) }
        if (file == null || !file.isFile) return null
        val options = BitmapFactory.Options()
        if (reqWidth > 0 && reqHeight > 0) {
            options.inJustDecodeBounds = true
            options.inSampleSize = 1
            decode(file, options)
            while (options.outWidth / (options.inSampleSize * 2) >= reqWidth &&
                options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
                options.inSampleSize *= 2
            }
            options.inJustDecodeBounds = false
        }
        return decode(file, options)
    }

    private fun decode(file: File, options: BitmapFactory.Options) =
        file.inputStream().use { BitmapFactory.decodeStream(it, null, options) }
}
