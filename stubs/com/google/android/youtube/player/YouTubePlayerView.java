// Plain stand-in of the YouTube Android Player API's YouTubePlayerView: plays nothing; initialize
// fails with an empty developer key, else hands over a player that records the video it cues.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private String cuedVideoId;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        } else {
            listener.onInitializationSuccess(this, videoId -> cuedVideoId = videoId, false);
        }
    }

    /** id of the video last cued by the player, null when none */
    public String getCuedVideoId() {
        return cuedVideoId;
    }
}
