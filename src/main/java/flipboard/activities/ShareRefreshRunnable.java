package flipboard.activities;

/**
 * Runs on the main thread to give the pager adapter the fragment's current magazine list and make
 * it rebuild its pages.
 */
final class ShareRefreshRunnable implements Runnable {
    final ShareFragment fragment;

    ShareRefreshRunnable(ShareFragment shareFragment) {
        this.fragment = shareFragment;
    }

    public final void run() {
        this.fragment.magazinePagerAdapter.magazines = this.fragment.magazines;
        this.fragment.magazinePagerAdapter.notifyDataSetChanged();
    }
}
