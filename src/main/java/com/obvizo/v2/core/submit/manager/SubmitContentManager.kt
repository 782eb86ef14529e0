/*
 * Submits text, photo or video items to a section and publishes one shared submission state
 * (status, progress, item type) through LiveData. Text goes straight to submitItem, while photos
 * and videos are first uploaded by doUploadFile, whose response supplies the object name and
 * cookie that submitItem then sends with the item. Network work runs in IO coroutines and reports
 * through updateState, which merges each change into the current state on the main thread. A
 * non-2XX response, a "stat" other than "ok" or a failure while reading the response ends in
 * FINISH_ERROR.
 */
package com.obvizo.v2.core.submit.manager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.GBFileToUpload
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.common.utils.network.HttpResult
import com.obvizo.v2.core.submit.utils.SubmitRequestUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.UUID

object SubmitContentManager {
    /**
     * Holds the single current submission state; it starts as a default SubmitState, so its value
     * is never null, which updateState relies on.
     */
    var mSubmitStateLive = MutableLiveData(SubmitState())
        private set

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun initManager() {
        mSubmitStateLive.value = SubmitState()
    }

    /**
     * Sets IN_PROGRESS synchronously with setValue, so the caller must be on the main thread; the
     * request then runs on IO.
     */
    fun doSubmitText(text: String, author: String, sectionId: String) {
        mSubmitStateLive.value = SubmitState(SubmitStateType.IN_PROGRESS, 0, SubmitItemType.TEXT)
        CoroutineScope(Dispatchers.IO).launch {
            submitItem(author, text, sectionId, SubmitItemType.TEXT)
        }
    }

    fun doSubmitPhoto(fileToUpload: GBFileToUpload, sectionId: String, text: String, author: String) {
        // Unlike the text and video paths, this uses postValue, so it may be called from any
        // thread.
        mSubmitStateLive.postValue(SubmitState(SubmitStateType.IN_PROGRESS, 0, SubmitItemType.PHOTO))
        val fileTotalSize = fileToUpload.fileTotalSize
        fileToUpload.listener = object : GBFileToUpload.UploadListener {
            // For example, 500 of 2000 bytes gives 500 * 100 / 2000 = 25; a zero or unknown size
            // reports 0 rather than dividing by zero.
            override fun onProgress(uploadedBytes: Long) {
                // Upload progress as a percentage of the whole file
                val progress = if (fileTotalSize > 0) (uploadedBytes * 100 / fileTotalSize).toInt() else 0
                CoroutineScope(Dispatchers.IO).launch {
                    updateState(progress = progress)
                }
            }
        }
        fileToUpload.contentType = "image/png"
        // The random UUID keeps names unique when several files are submitted to the same section.
        fileToUpload.uniqueFileName = "attachment" + sectionId + UUID.randomUUID()
            .toString()
        CoroutineScope(Dispatchers.IO).launch {
            doUploadFile(fileToUpload, SubmitItemType.PHOTO, author, text, sectionId)
        }
    }


    fun doSubmitVideo(fileToUpload: GBFileToUpload, sectionId: String, text: String, author: String) {
        mSubmitStateLive.value = SubmitState(SubmitStateType.IN_PROGRESS, 0, SubmitItemType.VIDEO)
        fileToUpload.contentType = "video/quicktime"
        fileToUpload.uniqueFileName = "video" + sectionId + UUID.randomUUID()
            .toString()
        val fileTotalSize = fileToUpload.fileTotalSize
        // Progress is computed as in the photo path; each callback launches its own coroutine,
        // which hands the update to the main thread.
        fileToUpload.setListener(object : GBFileToUpload.UploadListener {
            override fun onProgress(uploadedBytes: Long) {
                // Upload progress as a percentage of the whole file
                val progress = if (fileTotalSize > 0) (uploadedBytes * 100 / fileTotalSize).toInt() else 0
                CoroutineScope(Dispatchers.IO).launch {
                    updateState(progress = progress)
                }
            }
        })
        CoroutineScope(Dispatchers.IO).launch {
            doUploadFile(fileToUpload, SubmitItemType.VIDEO, author, text, sectionId)
        }
    }

    /**
     * Text items keep the empty objectName default; an empty cookie leaves out the Cookie header
     * entirely.
     */
    private suspend fun submitItem(author: String, text:String = "", sectionId: String, type:  SubmitItemType, objectName: String = "", cookie: String = "") {
        val headers: HashMap<String, String?> = HashMap()
        if (cookie.isNotEmpty())
            headers["Cookie"] = cookie

        val submitResponse: HttpResult = GBNetworkManager.instance().post(
            SubmitRequestUtils.getSubmitItemUrl(sectionId),
            SubmitRequestUtils.getSubmitItemParams(text, author, type.value, objectName),
            headers as Map<String, String>?, -1
        )
        // Any non-2XX status ends the submission without reading the body.
        if (!submitResponse.is2XX()) {
            updateState(SubmitStateType.FINISH_ERROR)
            return
        }

        try {
            val strResponseText = Utils.getTextFromStream(submitResponse.downloadStream)
            val joResponse = JSONObject(strResponseText)
            if (joResponse.optString("stat") == "ok") {
                updateState(SubmitStateType.FINISH_SUCCESS)
            } else {
                updateState(SubmitStateType.FINISH_ERROR)
            }
        } catch (e: Exception) {
            updateState(SubmitStateType.FINISH_ERROR)
        }
    }

     private suspend fun doUploadFile(
         upload: GBFileToUpload,
         type: SubmitItemType,
         author: String,
         text: String,
         sectionId: String
     ) {
        val responseUploadFile: HttpResult = GBNetworkManager.instance().postWithGBFileToUpload(
            SubmitRequestUtils.getUploadFileUrl(),
            SubmitRequestUtils.getUploadFileParams(upload, type.value),
            60000, "file", upload, true
        )
        if (!responseUploadFile.is2XX()) {
            updateState(SubmitStateType.FINISH_ERROR)
            return
        }

        try {
            val strResponseText = Utils.getTextFromStream(responseUploadFile.downloadStream)
            val joResponse = JSONObject(strResponseText)
            if (joResponse.optString("stat") == "ok") {
                // A successful upload without a "file" object gives no object name to submit, so
                // it counts as an error.
                if (joResponse.has("file")) {
                    val joFile = joResponse.getJSONObject("file")
                    val objectName = joFile.optString("object_name")
                    // The upload session cookie is sent along with the submitted item
                    val cookie: String = responseUploadFile.getHeader("Set-Cookie")
                        .get(0)
                    // For example, "session=abc; path=/" is sent as "session=abc".
                    submitItem(author, text, sectionId, type, objectName, cookie.replace("; path=/", ""))
                } else {
                    updateState(SubmitStateType.FINISH_ERROR)
                }
            } else {
                updateState(SubmitStateType.FINISH_ERROR)
            }
        } catch (e: Exception) {
            updateState(SubmitStateType.FINISH_ERROR)
        }
    }

    /**
     * distinctUntilChanged stops repeated progress-only updates from emitting the same status
     * again.
     */
    fun submitsStateStatusLiveData(): LiveData<SubmitStateType> {
        return Transformations.distinctUntilChanged(
            Transformations.map(
                mSubmitStateLive,
                { state -> state.state })
        )
    }

    /**
     * Emits only when the percentage changes, so several callbacks that round to the same value
     * notify once.
     */
    fun submitsProgressLiveData(): LiveData<Int> {
        return Transformations.distinctUntilChanged(
            Transformations.map(
                mSubmitStateLive,
                { state -> state.progress })
        )
    }

    /**
     * A null argument keeps the current field; for example, updateState(progress = 40) during a
     * photo upload leaves the status IN_PROGRESS and the item type PHOTO.
     */
    private suspend fun updateState(type:  SubmitStateType? = null, progress: Int? = null, itemtype: SubmitItemType? = null) {
        val state = SubmitState()
        // LiveData.setValue must run on the main thread, so the current state is read and the new
        // one assigned there, after any update queued before it.
        withContext(Dispatchers.Main) {
            state.state = type ?: mSubmitStateLive.value!!.state
            state.progress = progress ?: mSubmitStateLive.value!!.progress
            state.itemType = itemtype ?: mSubmitStateLive.value!!.itemType
            mSubmitStateLive.value = state
        }
    }
}
