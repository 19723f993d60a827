package flipboard.gui.section;

/**
 * Posted when the flips come to rest on the last page of cover stories: when the reader is still
 * there, fetches newer stories.
 */
final class LastPageIdleTask implements Runnable {
    final SectionFragment fragment;

    LastPageIdleTask(SectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.flipView != null && fragment.groups != null
                && fragment.flipView.getCurrentViewIndex() == fragment.groups.size() - 1
                && fragment.flipView.getRunningFlips() == 0) {
            fragment.refreshSection();
        }
    }
}
