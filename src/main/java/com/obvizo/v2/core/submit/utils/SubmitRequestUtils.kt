package com.obvizo.v2.core.submit.utils

import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.network.GBFileToUpload
import java.net.URLEncoder

/** The backend's submit requests: uploading a file, then submitting an item to a section. */
object SubmitRequestUtils {

    fun getSubmitItemUrl(sectionId: String): String =
        GBApplication.getAppBaseUrl() + "/apiv3/submitItem?section_id=" + URLEncoder.encode(sectionId, "UTF-8")

    /** objectName is the uploaded file's, empty for a text. */
    fun getSubmitItemParams(text: String, author: String, type: String, objectName: String): Map<String, String> =
        mapOf("text" to text, "author" to author, "type" to type, "object_name" to objectName)

    fun getUploadFileUrl(): String = GBApplication.getAppBaseUrl() + "/apiv3/uploadFile"

    fun getUploadFileParams(upload: GBFileToUpload, type: String): Map<String, String> =
        mapOf("type" to type, "file_name" to upload.uniqueFileName)
}
