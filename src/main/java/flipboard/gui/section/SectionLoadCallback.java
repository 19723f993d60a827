package flipboard.gui.section;

import flipboard.util.LoadCallback;

/**
 * The loaded result is ignored; every load shows the maintenance dialog on the UI thread.
 */
final class SectionLoadCallback implements LoadCallback<Object> {

    /**
     * The parent {@link SectionFragment}
     */
    final SectionFragment owner;

    /**
     * Basic constructor for this class
     *
     * @param theFragment the parent {@link flipboard.gui.section.SectionFragment}
     */
    SectionLoadCallback(final SectionFragment theFragment) {
        this.owner = theFragment;
    }

    @Override
    public final void accept(Object result) {
        // Dialog work is posted to the UI thread through the fragment's service.
        owner.service.postToMainThread(new SectionLoadRunnable(this));
    }

}
