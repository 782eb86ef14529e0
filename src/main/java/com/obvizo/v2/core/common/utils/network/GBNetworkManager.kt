package com.obvizo.v2.core.common.utils.network

import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.testing.GBTestingManager
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.UUID

/**
 * The app's HTTP client. Each request is first offered to GBTestingManager (which may answer it)
 * and each response is reported to it. A timeout of -1 keeps the default; acceptJson asks for a
 * JSON reply. The body's stream is left open for the caller.
 */
class GBNetworkManager private constructor() {

    fun get(url: String, headers: Map<String, String>?): HttpResult =
        execute(url, headers, -1, false, null, null)

    fun post(url: String, params: Map<String, String>, timeout: Int, acceptJson: Boolean): HttpResult =
        postForm(url, params, null, timeout, acceptJson)

    fun post(url: String, params: Map<String, String>, headers: Map<String, String>?, timeout: Int): HttpResult =
        postForm(url, params, headers, timeout, false)

    /**
     * Sends the params and the file as multipart/form-data, the file under fieldName, reporting the
     * bytes sent so far to the upload's listener.
     */
    fun postWithGBFileToUpload(url: String, params: Map<String, String>, timeout: Int, fieldName: String,
                               upload: GBFileToUpload, acceptJson: Boolean): HttpResult {
        val boundary = "GB" + UUID.randomUUID()
        return execute(url, null, timeout, acceptJson, "multipart/form-data; boundary=$boundary") { out ->
            val head = StringBuilder()
            params.forEach { (k, v) -> head.append("--$boundary\r\nContent-Disposition: form-data; name=\"$k\"\r\n\r\n$v\r\n") }
            head.append("--$boundary\r\nContent-Disposition: form-data; name=\"$fieldName\"; filename=\"${upload.uniqueFileName}\"\r\n")
            head.append("Content-Type: ${upload.contentType}\r\n\r\n")
            out.write(head.toString().toByteArray())
            var sent = 0L
            upload.file.inputStream().use { input ->
                val buffer = ByteArray(8192)
                var n = input.read(buffer)
                while (n >= 0) {
                    out.write(buffer, 0, n)
                    sent += n
                    upload.listener?.onProgress(sent)
                    n = input.read(buffer)
                }
            }
            out.write("\r\n--$boundary--\r\n".toByteArray())
        }
    }

    /**
     * Form-encoded key=value pairs. A value may carry further values of its key joined by "&key="
     * (as getPublishedFiles' files[] does): each is encoded on its own.
     */
    private fun postForm(url: String, params: Map<String, String>, headers: Map<String, String>?, timeout: Int,
                         acceptJson: Boolean): HttpResult {
        val body = params.entries.joinToString("&") { (k, v) ->
            v.split("&$k=").joinToString("&") { URLEncoder.encode(k, "UTF-8") + "=" + URLEncoder.encode(it, "UTF-8") }
        }
        return execute(url, headers, timeout, acceptJson, "application/x-www-form-urlencoded") {
            it.write(body.toByteArray())
        }
    }

    /** A GET, or a POST when there is a body to write. */
    private fun execute(url: String, headers: Map<String, String>?, timeout: Int, acceptJson: Boolean,
                        contentType: String?, writeBody: ((OutputStream) -> Unit)?): HttpResult {
        GBTestingManager.onNetworkRequestExecutedHTTPResultInterceptor(url)?.let { return it }
        val result = try {
            val connection = URL(url).openConnection() as HttpURLConnection
            if (timeout > 0) {
                connection.connectTimeout = timeout
                connection.readTimeout = timeout
            }
            headers?.forEach { (k, v) -> connection.setRequestProperty(k, v) }
            if (acceptJson) connection.setRequestProperty("Accept", "application/json")
            if (writeBody != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", contentType)
                // Streamed, so an upload's progress tells what was really sent
                connection.setChunkedStreamingMode(0)
                connection.outputStream.use(writeBody)
            }
            val status = connection.responseCode
            HttpResult(url, status, connection.headerFields.filterKeys { it != null },
                if (status >= 400) connection.errorStream else connection.inputStream)
        } catch (e: IOException) {
            GBLog.e(TAG, "Request to $url failed", e)
            HttpResult(url, 0, emptyMap(), null)
        }
        GBTestingManager.onNetworkRequestResponse(result)
        return result
    }

    companion object {
        private const val TAG = "GBNetworkManager"
        private val INSTANCE = GBNetworkManager()

        fun instance(): GBNetworkManager = INSTANCE
    }
}
