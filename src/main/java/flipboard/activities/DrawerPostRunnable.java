package flipboard.activities;

import flipboard.gui.ContentDrawerView;

/**
 * Scrolls the drawer list back to its first row once it has taken its new items.
 */
final class DrawerPostRunnable implements Runnable {
    final ContentDrawerPhoneActivity activity;
    final ContentDrawerView drawerView;

    DrawerPostRunnable(ContentDrawerPhoneActivity activity, ContentDrawerView drawerView) {
        this.activity = activity;
        this.drawerView = drawerView;
    }

    @Override
    public final void run() {
        this.drawerView.listView.setSelection(0);
    }
}
