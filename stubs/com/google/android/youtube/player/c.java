// Stand-in for the YouTube Android Player API's initialization result as the player reports it to
// its listener (shrunk name com.google.android.youtube.player.c).
package com.google.android.youtube.player;

public enum c {
    SUCCESS,
    SERVICE_MISSING,
    SERVICE_VERSION_UPDATE_REQUIRED,
    SERVICE_DISABLED
}
