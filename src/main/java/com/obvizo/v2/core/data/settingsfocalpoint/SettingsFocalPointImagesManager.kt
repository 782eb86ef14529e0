package com.obvizo.v2.core.data.settingsfocalpoint

import android.graphics.Bitmap
import com.fasterxml.jackson.databind.JsonNode
import com.obvizo.v2.core.common.utils.ImageResizer
import com.obvizo.v2.core.data.images.cache.ImageCacheManager
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The focal point of each settings image: the part kept when the image is cropped to a view's
 * shape.
 */
class SettingsFocalPointImagesManager private constructor() {
    private val focalPoints = ConcurrentHashMap<String, Pair<Float, Float>>()

    /**
     * Records each settings object that names an image by "imageId" (its name in the settings image
     * cache), with its "focalPoint" {"x", "y"} as fractions of the image's width and height (the
     * centre when absent).
     */
    fun fetchSettingsImageIds(settings: JsonNode?) {
        settings?.findParents("imageId")?.forEach {
            val focalPoint = it.path("focalPoint")
            focalPoints[it.path("imageId").asText()] =
                Pair(focalPoint.path("x").asDouble(0.5).toFloat(), focalPoint.path("y").asDouble(0.5).toFloat())
        }
    }

    /**
     * The cached settings image cut to the shape of width x height around its focal point, then
     * scaled to that size; null when it isn't cached or the size is empty.
     */
    fun getFocalPointBitmap(name: String?, width: Int, height: Int): Bitmap? {
        if (name == null || width <= 0 || height <= 0) return null
        val path = ImageCacheManager.mSettingsImageCache?.getFile(name, false)?.absolutePath
        val source = ImageResizer.decodeSampledBitmapFromFile(path, -1, -1) ?: return null
        val (x, y) = focalPoints[name] ?: Pair(0.5f, 0.5f)
        val scale = max(width.toFloat() / source.width, height.toFloat() / source.height)
        val cropWidth = min(source.width, (width / scale).roundToInt())
        val cropHeight = min(source.height, (height / scale).roundToInt())
        val left = (x * source.width - cropWidth / 2f).roundToInt().coerceIn(0, source.width - cropWidth)
        val top = (y * source.height - cropHeight / 2f).roundToInt().coerceIn(0, source.height - cropHeight)
        val cropped = Bitmap.createBitmap(source, left, top, cropWidth, cropHeight)
        return Bitmap.createScaledBitmap(cropped, width, height, true)
    }

    companion object {
        private val INSTANCE = SettingsFocalPointImagesManager()

        fun getInstance(): SettingsFocalPointImagesManager = INSTANCE
    }
}
