/*
 * Clears the loading state of a NoContentSectionView's no-content view; setNoContent queues it
 * through runOnMainThread.
 */
package flipboard.gui.section;

final class HideLoadingRunnable implements Runnable {
    final NoContentSectionView owner;

    HideLoadingRunnable(NoContentSectionView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.noContentView.setLoading(false);
    }
}
