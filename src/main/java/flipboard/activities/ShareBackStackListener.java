package flipboard.activities;

import flipboard.app.R;

/**
 * Keeps the share activity's current fragment in step with the back stack. When the activity is
 * waiting for a magazine result and the share fragment is back on top, its pager returns to the
 * first page and the views are refreshed.
 */
final class ShareBackStackListener implements android.support.v4.app.FragmentManager.OnBackStackChangedListener {
    final ShareActivity activity;

    ShareBackStackListener(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    public final void onBackStackChanged() {
        // This is looked up again on every change, because the fragment in the container changes
        // as entries are pushed and popped.
        this.activity.currentFragment = (ActivityFragment) this.activity.fragmentManager.findFragmentById(R.id.fragment_container);
        if (this.activity.awaitingMagazineResult && (this.activity.currentFragment instanceof ShareFragment)) {
            ShareFragment shareFragment = (ShareFragment) this.activity.currentFragment;
            if (shareFragment.magazinePager != null) {
                shareFragment.magazinePager.setCurrentItem(0);
            }
            this.activity.refreshFragmentViews();
        }
    }
}
