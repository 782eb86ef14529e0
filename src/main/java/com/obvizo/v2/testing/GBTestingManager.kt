/*
 * Intercepts network results for automated tests: in an autotest build, URLs present in an
 * in-memory map get a canned HttpResult instead of a live one. Each request raises the Espresso
 * idling counter and each response lowers it, so a null return obliges the caller to pass the live
 * result to onNetworkRequestResponse later. Every response is then posted to a LiveData.
 */
package com.obvizo.v2.testing

import androidx.lifecycle.MutableLiveData

import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.HttpResult

import java.io.ByteArrayInputStream
import java.util.HashMap

object GBTestingManager{

    private val TAG = "GBTestingManager"
    /**
     * Set once in init; while it is false, every method does nothing or returns false or null.
     */
    private var isTestEnvEnabled: Boolean = false
    private var mapHttpResultsInjector : HashMap<String, HttpResult>
    private var lastNetworkHTTPResult = MutableLiveData<HttpResult>()

    init {
        mapHttpResultsInjector = HashMap()
        var isTestEnv = false
        try {
            // A failure here is logged and leaves test mode off.
            isTestEnv = BuildConfig.BUILD_TYPE.toLowerCase() == "autotest"
        } catch (e: Exception) {
            GBLog.e(TAG, e.message, e)
        }
        isTestEnvEnabled = isTestEnv
        println("GBTestingManager is enabled: $isTestEnv BuildConfig.BUILD_TYPE: ${BuildConfig.BUILD_TYPE}")
    }

    fun isNetworkRequestResultInterceptable(requestUrl: String): Boolean {
        return isTestEnvEnabled && mapHttpResultsInjector.containsKey(requestUrl)
    }

    fun onNetworkRequestExecutedHTTPResultInterceptor(requestUrl: String): HttpResult? {
        val networkHttpResult =  if (isTestEnvEnabled){
            onNetworkRequestExecutedHTTP()

            // A URL missing from the map yields null with the increment still open.
            val result = if (isNetworkRequestResultInterceptable(requestUrl)) {
                mapHttpResultsInjector.get(requestUrl)
            } else null

            result?.apply { onNetworkRequestResponse(this) }

        } else null

        return networkHttpResult
    }

    fun onNetworkRequestExecutedHTTP() {
        if (isTestEnvEnabled) {
            EspressoIdlingResource.increment()
        }
    }

    fun onNetworkRequestResponse(httpResult: HttpResult) {
        if (isTestEnvEnabled) {

            EspressoIdlingResource.decrement()

            if (httpResult.headers != null && !httpResult.headers.isEmpty()) {
                if (httpResult.getHeader("Content-Type") != null) {
                    val mimeType = httpResult.getHeader("Content-Type")[0]
                    if (mimeType.startsWith("application/json")) {
                        // The stream can be read only once, so it is swapped for a copy of the
                        // same text for later readers.
                        val responseReceived = Utils.getTextFromStream(httpResult.getDownloadStream())
                        httpResult.setDownloadStream(ByteArrayInputStream(responseReceived.toByteArray()))
                        httpResult.setBody(responseReceived)
                    }
                }
            }

            GBLog.d(TAG, "lastNetworkHTTPResult.url: ${httpResult.requestUrl}")
            lastNetworkHTTPResult.postValue(httpResult)
        }
    }


}
