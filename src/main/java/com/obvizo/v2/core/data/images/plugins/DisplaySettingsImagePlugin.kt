/*
 * Loads a settings image into the image loader's LiveData for its ImageView. Processing stops
 * early when the name is invalid or the view reference is empty. Otherwise DEFAULT decodes the
 * image synchronously from the memory cache or the settings disk cache. FOCALPOINT waits for a
 * measured view, fetches a focal-point bitmap on an IO coroutine and publishes it on the main
 * thread. finishExecution follows each publish; the early exit calls it without setting anything.
 */
package com.obvizo.v2.core.data.images.plugins

import android.view.ViewTreeObserver
import android.webkit.URLUtil
import android.widget.ImageView
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.ImageResizer
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.images.cache.ImageCacheManager
import com.obvizo.v2.core.data.images.models.GBImageData
import com.obvizo.v2.core.data.settingsfocalpoint.SettingsFocalPointImagesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DisplaySettingsImagePlugin(
	private val imageName: String?, private val imageType: ImageType) : AbsSynchronizedImagePlugin() {
	val TAG = "DisplaySettingsImagePlugin"

	/**
	 * Both stay -1 in this class; the same pair keys the memory-cache lookup and store and is
	 * passed to the decoder and setViewDimensions.
	 */
	private var mWidth = -1
	private var mHeight = -1

	enum class ImageType { DEFAULT, FOCALPOINT }

	public override fun runPluginBeforeHTTPRequest() {
		// Set the file url on the image loader
		if (URLUtil.isValidUrl(imageName)) {
			mImageLoader?.mFileUrl?.value = imageName
		}
		if (!Utils.isStringValid(imageName) || mImageLoader?.mImageView?.get() == null) {
			finishExecution()
			return
		}

		when (imageType) {
			ImageType.DEFAULT -> {
				mImageLoader?.mImageLiveData?.value = getSettingsImageDataFromUrl(imageName!!)
				finishExecution()
			}
			ImageType.FOCALPOINT -> getSettingsFocalImageData()
		}
	}

	private fun getSettingsImageDataFromUrl(url: String): GBImageData? {
		// Memory cache first; on a miss the settings disk file is decoded and stored in memory
		// under the same url, so the next call hits memory. Returns null when decoding yields no
		// bitmap.
		var imageData = ImageCacheManager.mMemCache?.getImageDataFromCache(url, mWidth, mHeight, true)
		if (imageData != null) {
			return imageData
		}

		val filePath = ImageCacheManager.mSettingsImageCache?.getFile(url, false)?.absolutePath
		val bmp = ImageResizer.decodeSampledBitmapFromFile(filePath, mWidth, mHeight)
		if (bmp != null) {
			imageData = GBImageData()
			imageData.mBitmap = bmp
            imageData.setViewDimensions(mWidth, mHeight)
            ImageCacheManager.mMemCache?.addImageDataToCache(url, imageData, true)
        }

		return imageData
	}

	private fun getSettingsFocalImageData() {
		// getFocalImageData sizes the bitmap from the view, so loading waits for a positive
		// measured height. The listener removes itself after its first load, so the load runs
		// once, and it returns true so drawing is never cancelled.
		if (mImageLoader?.mImageView?.get()!!.measuredHeight > 0) {
			loadImageBySettingsImageId()
		} else {
			mImageLoader?.mImageView?.get()!!.viewTreeObserver?.addOnPreDrawListener(
				object : ViewTreeObserver.OnPreDrawListener {
					override fun onPreDraw(): Boolean {
						if (mImageLoader?.mImageView?.get()!!.measuredHeight > 0) {
							loadImageBySettingsImageId()
							try {
								val obs = mImageLoader?.mImageView?.get()!!.viewTreeObserver
								obs?.removeOnPreDrawListener(this)
							} catch (e: Exception) {
								GBLog.e(TAG, "Failed to remove imageview onPreDrawListener")
							}
						}
						return true
					}
				})
		}
	}

	private fun loadImageBySettingsImageId() {
		// The bitmap is fetched on an IO thread, and LiveData.value must be set on the main
		// thread, hence the switch before publishing.
		CoroutineScope(Dispatchers.IO).launch {
			val imageData = getFocalImageData(mImageLoader?.mImageView?.get())
			withContext(Dispatchers.Main) {
				mImageLoader?.mImageLiveData?.value = imageData
				finishExecution()
			}
		}
	}

	/**
	 * Returns null when the view is null or the manager yields no bitmap; the request uses the
	 * view's current width and height.
	 */
	suspend fun getFocalImageData(imageView: ImageView?): GBImageData? {
		imageView?.let {
			val focalPointBitmap = SettingsFocalPointImagesManager.getInstance()
					.getFocalPointBitmap(imageName, it.width, it.height)
			if (focalPointBitmap != null) {
				val imageData = GBImageData()
				imageData.mBitmap = focalPointBitmap
				return imageData
			}
		}
		return null
	}
}
