/*
 * Main-thread refresh of UserSectionsFragment's table of contents, skipped when the fragment has
 * no adapter; it re-reads the user's sections through notifyDataSetChanged.
 */
package flipboard.gui.personal;

final class TocRefreshRunnable implements Runnable {
    final UserSectionsFragment fragment;

    TocRefreshRunnable(UserSectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
