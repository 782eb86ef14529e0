package com.obvizo.v2.core.data.images.cache

import android.util.LruCache
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.data.images.models.GBImageData
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/** The app's image caches, set up by GBApplication: decoded images in memory, settings images on disk. */
object ImageCacheManager {
    var mMemCache: MemCache? = null
    var mSettingsImageCache: DiskCache? = null
}

/**
 * Decoded images by URL and view size, up to an eighth of the heap; settings images are kept apart
 * from the others.
 */
class MemCache {
    private val cache = object : LruCache<String, GBImageData>((Runtime.getRuntime().maxMemory() / 1024 / 8).toInt()) {
        override fun sizeOf(key: String, value: GBImageData) = (value.mBitmap?.byteCount ?: 0) / 1024 + 1
    }

    fun getImageDataFromCache(url: String, width: Int, height: Int, isSettingsImage: Boolean): GBImageData? =
        cache.get(key(url, width, height, isSettingsImage))

    fun addImageDataToCache(url: String, imageData: GBImageData, isSettingsImage: Boolean) {
        cache.put(key(url, imageData.mViewWidth, imageData.mViewHeight, isSettingsImage), imageData)
    }

    private fun key(url: String, width: Int, height: Int, isSettingsImage: Boolean) = "$isSettingsImage $width*$height $url"
}

/** Files kept in a folder by name (a relative URL's folders become sub-folders). */
class DiskCache(private val dir: File) {
    private val TAG = "DiskCache"

    /** The file of the name; isTemporary gives the one a save is written to before it takes its place. */
    fun getFile(name: String?, isTemporary: Boolean): File = File(dir, if (isTemporary) "$name.tmp" else "$name")

    /** Saves the stream's content under the name and closes it; nothing for no stream. */
    fun saveDataStream(stream: InputStream?, name: String?) {
        stream?.use { input -> save(name) { input.copyTo(it) } }
    }

    fun saveData(data: ByteArray, name: String?) = save(name) { it.write(data) }

    /** A failed write leaves what was there before. */
    private fun save(name: String?, write: (OutputStream) -> Unit) {
        val temp = getFile(name, true)
        try {
            temp.parentFile?.mkdirs()
            temp.outputStream().use(write)
            temp.renameTo(getFile(name, false))
        } catch (e: IOException) {
            GBLog.e(TAG, "Failed to save $name", e)
            temp.delete()
        }
    }
}
