package flipboard.activities;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Keeps the section content beside an opening drawer: the fragment container moves with the
 * drawer, to the right for the left drawer and to the left for the right one, and is back in
 * place once the drawer is closed.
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
        // A drawer on the left edge starts at x 0; the right one starts past the middle.
        boolean leftDrawer = drawerView.getLeft() < this.fragmentContainer.getWidth() / 2;
        float distance = drawerView.getWidth() * slideOffset;
        this.fragmentContainer.setTranslationX(leftDrawer ? distance : -distance);
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        this.fragmentContainer.setTranslationX(0);
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }
}
