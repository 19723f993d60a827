/*
 * Reports the section's current item to the hosting FeedActivity; CoverUpdateCallback posts this
 * only after checking the activity type.
 */
package flipboard.gui.section;

import flipboard.activities.FeedActivity;

final class CoverUpdateActivityTask implements Runnable {
    final CoverUpdateCallback callback;

    CoverUpdateActivityTask(CoverUpdateCallback coverUpdateCallback) {
        callback = coverUpdateCallback;
    }

    @Override
    public final void run() {
        ((FeedActivity) callback.fragment.getActivity()).onItemOpened(callback.fragment.section.currentItem);
    }
}
