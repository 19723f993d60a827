// Stand-in for the YouTube Android Player API's YouTubePlayer (shrunk name
// com.google.android.youtube.player.f). Nothing implements it here: the player never initializes.
package com.google.android.youtube.player;

public interface f {
    /** release(). */
    void a();

    /** addFullscreenControlFlag(flag). */
    void a(int flag);

    /** setOnFullscreenListener(listener). */
    void a(g listener);

    /** loadVideo(videoId). */
    void a(String videoId);

    /** pause(). */
    void b();

    /** isPlaying(). */
    boolean c();
}
