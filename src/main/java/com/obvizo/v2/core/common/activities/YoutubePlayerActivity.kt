/*
 * Activity that plays one YouTube video, whose id and url arrive as intent extras built by
 * getIntent. onCreate reads the extras and then initializes the player view. On success the video
 * is cued, or the activity finishes if the id is empty. On failure the error, id and url are
 * published once through the shared errorReasonLiveData so that another screen can react, and then
 * the activity finishes.
 */
package com.obvizo.v2.core.common.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.obvizo.recyclean.R
import com.obvizo.v2.core.common.utils.GBLog
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView

class YoutubePlayerActivity : YouTubeBaseActivity() {
    val TAG = YoutubePlayerActivity::class.java.simpleName

    companion object {
        private const val EXTRA_YOUTUBE_VIDEO_ID = "EXTRA_YOUTUBE_VIDEO_ID"
        private const val EXTRA_YOUTUBE_VIDEO_URL = "EXTRA_YOUTUBE_VIDEO_URL"
        /**
         * Shared by all instances. It holds null except while a failure is being dispatched.
         */
        val errorReasonLiveData = MutableLiveData<YoutubeInitializationResponse?>()


        fun startActivity(
            context: Context,
            videoId: String,
            videoUrl: String
        ) =
            context.startActivity(getIntent(context, videoId, videoUrl))

        /**
         * Both values go in as string extras that onCreate reads back. startActivity launches this
         * same intent from the given context.
         */
        fun getIntent(context: Context, videoId: String, videoUrl: String): Intent {
            val intent = Intent(context, YoutubePlayerActivity::class.java)
            intent.putExtra(EXTRA_YOUTUBE_VIDEO_ID, videoId)
            intent.putExtra(EXTRA_YOUTUBE_VIDEO_URL, videoUrl)
            return intent
        }
    }

    private var videoId: String? = null
    private var videoUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.youtube_player_activity)
        // With the default "", a missing extra gives an empty id rather than null. The
        // null-or-empty check in the success callback covers both cases.
        intent.extras?.getString(EXTRA_YOUTUBE_VIDEO_ID, "")?.let {
            videoId = it
        }
        intent.extras?.getString(EXTRA_YOUTUBE_VIDEO_URL, "")?.let {
            videoUrl = it
        }
        findViewById<YouTubePlayerView>(com.obvizo.v2.R.id.youtube_player_view)
            .initialize(getString(R.string.maps_api_key),
                object : YouTubePlayer.OnInitializedListener {
                    override fun onInitializationSuccess(
                        provider: YouTubePlayer.Provider?,
                        player: YouTubePlayer?,
                        wasRestored: Boolean
                    ) {
                        if (videoId.isNullOrEmpty()) {
                            GBLog.e(
                                TAG,
                                "Failed to init the youtube player : video id is empty"
                            )
                            finish()
                        } else {
                            // cueVideo loads the video without starting playback, so the user
                            // starts it.
                            player?.cueVideo(videoId)
                        }
                    }

                    override fun onInitializationFailure(
                        provider: YouTubePlayer.Provider?,
                        errorReason: YouTubeInitializationResult?
                    ) {
                        // setValue notifies active observers at once on the main thread. Resetting
                        // to null straight after means an observer that attaches later sees null
                        // instead of this stale error.
                        errorReasonLiveData.value = YoutubeInitializationResponse(
                            errorReason,
                            videoId,
                            videoUrl
                        )
                        errorReasonLiveData.value = null
                        GBLog.e(
                            TAG,
                            "Failed to init the youtube player"
                        )
                        finish()
                    }
                })
    }

    /**
     * Payload of errorReasonLiveData. Because videoId is private, observers can read only
     * errorReason and videoUrl.
     */
    data class YoutubeInitializationResponse(
        val errorReason: YouTubeInitializationResult?,
        private val videoId: String?,
        val videoUrl: String?
    )

}
