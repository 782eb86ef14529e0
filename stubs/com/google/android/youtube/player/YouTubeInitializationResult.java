// Plain stand-in of the YouTube Android Player API's YouTubeInitializationResult.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    DEVELOPER_KEY_INVALID
}
