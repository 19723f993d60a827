/*
 * Sets the loading state of a NoContentSectionView's no-content view, the opposite of
 * HideLoadingRunnable.
 */
package flipboard.gui.section;

final class ShowLoadingRunnable implements Runnable {
    final NoContentSectionView owner;

    ShowLoadingRunnable(NoContentSectionView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.noContentView.setLoading(true);
    }
}
