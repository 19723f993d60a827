/*
 * Posted by CoverImageView shortly before its motion ends; advances the page's cover unless the
 * page is marked ready.
 */
package flipboard.gui.toc;

final class ClearTileRunnable implements Runnable {
    final CoverImageView owner;

    ClearTileRunnable(CoverImageView coverImageView) {
        this.owner = coverImageView;
    }

    @Override
    public final void run() {
        if (!owner.page.ready) {
            owner.page.advanceCover();
        }
    }
}
