/*
 * Checks that YoutubePlayerActivity, built from its own getIntent, cues the given video id on its
 * player view and stays open, while an empty id makes it finish at once.
 */
package com.obvizo.v2.core.common.activities

import com.google.android.youtube.player.YouTubePlayerView
import com.obvizo.v2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class YoutubePlayerActivityTest {

    /**
     * setup runs create, start and resume, so the cue or finish is checked right after startup.
     */
    private fun start(videoId: String) = Robolectric.buildActivity(
        YoutubePlayerActivity::class.java,
        YoutubePlayerActivity.getIntent(RuntimeEnvironment.getApplication(), videoId, "https://video/$videoId")
    ).setup().get()

    @Test
    fun cuesTheVideoOrFinishesWithoutId() {
        val activity = start("vid42")
        assertEquals("vid42", activity.findViewById<YouTubePlayerView>(R.id.youtube_player_view).cuedVideoId)
        assertFalse(activity.isFinishing)
        assertTrue(start("").isFinishing)
    }
}
