// Stand-in for the YouTube Android Player API's OnFullscreenListener (shrunk name
// com.google.android.youtube.player.g).
package com.google.android.youtube.player;

public interface g {
    /** onFullscreen(fullscreen). */
    void a_(boolean fullscreen);
}
