/*
 * Fills the settings image cache before the HTTP request and reports progress through the optional
 * listener. tempSettings first goes to the focal-point manager. When the app memory class exceeds
 * 64 MB and the map has more than five entries, one POST requests all files, and its text response
 * is parsed into cache files. The per-entry loop then runs whenever the map is non-null. It skips
 * cached files, so anything the batch missed is fetched with a GET.
 */
package com.obvizo.v2.core.data.images.plugins

import android.app.ActivityManager
import android.content.Context
import android.util.Base64
import com.fasterxml.jackson.databind.JsonNode
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.data.images.cache.ImageCacheManager
import com.obvizo.v2.core.data.settingsfocalpoint.SettingsFocalPointImagesManager
import java.io.BufferedReader
import java.io.InputStreamReader

class DownloadSettingsImagePlugin(
	private val tempSettings: JsonNode?,
	private val absoluteToRelativeUrlResourceMap: Map<String, String>?,
	private val listener: OnDownloadSettingsListener?) : AbsBaseImagePlugin() {

	private val TAG = "DownloadSettingsImagePlugin"
	/**
	 * Both checks are strict. Five entries or a memory class of exactly 64 keep the per-file path;
	 * six entries and 65 MB take the batch.
	 */
	private  val MIN_NB_ITEMS_BEFORE_NEW_DOWNLOAD_TYPE = 5
	private val MIN_MEMORY_APP_FOR_NEW_DOWNLOAD = 64

	interface OnDownloadSettingsListener {
		fun onDownloadSettingsImageProgress()
	}

	override fun runPluginBeforeHTTPRequest() {
		val mgr = GBApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
		var memoryClassInMb = mgr.memoryClass;
		GBLog.important(TAG,"memory of app :"+memoryClassInMb)
		val enoughMemoryToUseNewDownloadMethod =  (memoryClassInMb > MIN_MEMORY_APP_FOR_NEW_DOWNLOAD)

		SettingsFocalPointImagesManager.getInstance().fetchSettingsImageIds(tempSettings)

		absoluteToRelativeUrlResourceMap?.apply {

			// download all settings images with "new method" if more than 5 images to dl and more than 64mb for memory of app
			if(enoughMemoryToUseNewDownloadMethod && size >  MIN_NB_ITEMS_BEFORE_NEW_DOWNLOAD_TYPE) {
				startNewDownloadSettingsImages(this)
			}

			// process to download the missing ones
			for (absoluteUrlResource in this.keys) {
				val relativeUrlResource = this[absoluteUrlResource]
				// A file at the relative path means the image was saved before, possibly by the
				// batch step above.
				val isInCache = ImageCacheManager.mSettingsImageCache!!.getFile(relativeUrlResource, false).exists()
				if (isInCache) {
					GBLog.d(TAG, "Image " + relativeUrlResource!!.replace(".*/".toRegex(), "") + " already exists in cache, no need to download")
				} else {
					GBLog.d(TAG, "Downloading $absoluteUrlResource")
					val result = GBNetworkManager.instance().get(absoluteUrlResource, null)
					if (!result.is2XX()) {
						if (GBApplication.isSandboxApp()) {
							GBLog.e(TAG, "404 on $absoluteUrlResource")
						} else {
							GBLog.important(TAG, "Fail to download mImage: $absoluteUrlResource")
						}
					}
					// Only a 2XX body is saved as the image.
					if (result.is2XX()) {
						ImageCacheManager.mSettingsImageCache!!.saveDataStream(result.downloadStream, relativeUrlResource)
					}
				}
				// Fires for every entry, whether cached, saved or failed, so with the batch an
				// image can report progress twice.
				listener?.onDownloadSettingsImageProgress()
			}
		}
	}

	private fun startNewDownloadSettingsImages(absoluteToRelativeUrlResourceMap: Map<String, String>) {
		val keySet = absoluteToRelativeUrlResourceMap.keys
		GBLog.d(TAG, "New Download process with  "+ keySet.size +" images")

		val result = GBNetworkManager.instance().post(GBApplication.getAppBaseUrl()+"/apiv3/getPublishedFiles",getParamsForPublishedFiles(keySet),20000,false)
		// On failure nothing is saved, and the loop in the caller fetches every entry singly.
		if (!result.is2XX()) {
			GBLog.w(TAG,"Impossible to submit POST request")
			return
		}

		var filename : String? = null
		val bufferedReader = BufferedReader(InputStreamReader(result.downloadStream))

		try {
			// A URL line selects the target name from the map. Following lines are Base64-decoded
			// and saved under that name until a dashed separator clears it. Data before any URL,
			// after a separator, or after an unmapped URL is skipped. An exception stops parsing
			// but keeps the files already saved.
			bufferedReader.forEachLine {
					if (it.startsWith("http://") || it.startsWith("https://")) {
						// in URL, relative path correspond to future file name :
						filename = absoluteToRelativeUrlResourceMap[it]
					}
					else if (it.contentEquals("----------------")){
						// reset filename
						filename = null
					}
					else if(Utils.isStringValid(filename)) {
						ImageCacheManager.mSettingsImageCache!!.saveData(Base64.decode(it, Base64.DEFAULT), filename)
						listener?.onDownloadSettingsImageProgress()
					}
			}
		} catch (e: Exception) {
			GBLog.e(TAG,"Something went wrong in the download process of images",e)
		}

	}

	private fun getParamsForPublishedFiles(keySet: Set<String>):MutableMap<String, String> {
		val params =mutableMapOf<String, String>()
		params["format"] = "text"

		//with construct above, the first argument carries an extra "&files[]=" prefix, so we must remove it
		val firstArgumentEscaped = StringBuilder(keySet.joinToString(separator = "") { "&files[]=$it" })
		// For keys A and B the join gives "&files[]=A&files[]=B", and the replace leaves
		// "A&files[]=B" as the files[] value.
		params["files[]"] = firstArgumentEscaped.toString().replaceFirst("&files\\[\\]=".toRegex(),"")

		return params
	}
}
