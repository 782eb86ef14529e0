/*
 * Runs SubmitContentManager's text, photo and video submits against a local BackendServer and
 * reads the final state from mSubmitStateLive. The photo and video files go through uploadFile and
 * are stored under backend/uploads. The item is then checked by the server's submitItem. An item
 * without an author is rejected there, which must surface as FINISH_ERROR.
 */
package com.obvizo.v2.core.submit.manager

import android.os.Looper
import com.obvizo.v2.core.common.utils.network.GBFileToUpload
import com.obvizo.v2.stubs.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SubmitContentManagerTest {
    @get:Rule val folder = TemporaryFolder()
    private lateinit var server: BackendServer

    @Before fun start() {
        // Keeps the backend in its own subfolder, so uploads land in backend/uploads apart from
        // the clip file written to the temporary folder.
        server = BackendServer(folder.newFolder("backend"))
        System.setProperty("app_base_url", server.baseUrl)
    }

    @After fun stop() {
        server.stop()
        System.clearProperty("app_base_url")
    }

    /** Runs the submit and returns its last status, with the progress values heard on the way. */
    private fun submit(progress: MutableList<Int> = mutableListOf(), start: () -> Unit): SubmitStateType {
        SubmitContentManager.initManager()
        SubmitContentManager.submitsProgressLiveData().observeForever { progress.add(it) }
        start()
        // Polls up to 300 times, 20 ms apart, idling the main looper so that LiveData posts
        // arrive.
        for (i in 1..300) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = SubmitContentManager.mSubmitStateLive.value!!.state
            if (state == SubmitStateType.FINISH_SUCCESS || state == SubmitStateType.FINISH_ERROR) return state
            Thread.sleep(20)
        }
        throw AssertionError("submit did not finish")
    }

    @Test fun textPhotoAndVideoAreSubmitted() {
        assertEquals(SubmitStateType.FINISH_SUCCESS, submit { SubmitContentManager.doSubmitText("hello", "me", "news") })
        // 100 000 bytes cycling through every byte value, so any altered or shifted byte in the
        // stored copy fails the comparison.
        val bytes = ByteArray(100_000) { it.toByte() }
        val file = File(folder.root, "clip").apply { writeBytes(bytes) }
        for (kind in listOf("photo", "video")) {
            val progress = mutableListOf<Int>()
            val state = submit(progress) {
                val upload = GBFileToUpload(file)
                if (kind == "photo") SubmitContentManager.doSubmitPhoto(upload, "news", "caption", "me")
                else SubmitContentManager.doSubmitVideo(upload, "news", "caption", "me")
            }
            assertEquals(SubmitStateType.FINISH_SUCCESS, state)
            // Progress must reach 100 and report at least one value in between; the message prints
            // what was heard.
            assertTrue("$progress", progress.contains(100) && progress.any { it in 1..99 })
        }
        val stored = File(folder.root, "backend/uploads").listFiles()!!
        // Only the photo and the video upload files; the text submit stores none.
        assertEquals(2, stored.size)
        stored.forEach { assertArrayEquals(bytes, it.readBytes()) }
    }

    @Test fun anErrorReplyEndsInError() {
        // An empty author makes the server reply with stat fail.
        assertEquals(SubmitStateType.FINISH_ERROR, submit { SubmitContentManager.doSubmitText("text", "", "news") })
    }
}
