/*
 * Asks the tile's provider to rebind the tile; TileView posts this after a delay.
 */
package flipboard.gui.toc;

final class RebindTileRunnable implements Runnable {
    final TileView owner;

    RebindTileRunnable(TileView tileView) {
        this.owner = tileView;
    }

    @Override
    public final void run() {
        owner.section.rebindTile(owner);
    }
}
