// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (not served by any
// registry; the player is another maker's and is not rebuilt).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}
