/*
 * Runs the tile's empty-state update; TileView posts this to the main thread after a failed
 * download.
 */
package flipboard.gui.toc;

final class UpdateEmptyStateRunnable implements Runnable {
    final TileView owner;

    UpdateEmptyStateRunnable(TileView tileView) {
        this.owner = tileView;
    }

    @Override
    public final void run() {
        owner.updateEmptyState();
    }
}
