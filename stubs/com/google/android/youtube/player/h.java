// Stand-in for the YouTube Android Player API's OnInitializedListener (shrunk name
// com.google.android.youtube.player.h).
package com.google.android.youtube.player;

public interface h {
    /** onInitializationSuccess(player, wasRestored). */
    void a(f player, boolean wasRestored);

    /** onInitializationFailure(reason). */
    void a(c reason);
}
