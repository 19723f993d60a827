/*
 * Runnable posted by SectionsChangedListener to the main thread; it sets the follow button text
 * from the followed state captured when the event arrived.
 */
package flipboard.gui.actionbar;

final class ActionBarRefreshTask implements Runnable {

    final SectionsChangedListener parent;
    final boolean sectionFollowed;

    ActionBarRefreshTask(SectionsChangedListener parent, boolean sectionFollowed) {
        this.parent = parent;
        this.sectionFollowed = sectionFollowed;
    }

    @Override
    public final void run() {
        parent.actionBar.setFollowButtonText(parent.button, sectionFollowed);
    }
}
