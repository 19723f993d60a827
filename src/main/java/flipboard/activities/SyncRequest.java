package flipboard.activities;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import flipboard.gui.section.SectionFragment;

/**
 * Drawer listener of the section screen. A section picked while a drawer was open waits as the
 * pending fragment; it replaces the one in the fragment container once the drawer is closed.
 */
final class SyncRequest implements DrawerLayout.DrawerListener {
    final SectionTabletActivity activity;
    final View fragmentContainer;

    SyncRequest(SectionTabletActivity activity, View fragmentContainer) {
        this.activity = activity;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        SectionFragment pending = this.activity.pendingFragment;
        if (pending != null) {
            this.activity.pendingFragment = null;
            this.activity.sectionFragment = pending;
            this.activity.fragmentManager.beginTransaction().replace(this.fragmentContainer.getId(), pending, "section").commit();
        }
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }
}
