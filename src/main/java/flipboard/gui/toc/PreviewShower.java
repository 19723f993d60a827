package flipboard.gui.toc;

import android.view.View;

/**
 * Shows the preview of a tile the pen has rested on (posted when the pen enters the tile).
 */
final class PreviewShower implements Runnable {
    final TOCPage page;
    final View tile;

    PreviewShower(TOCPage page, View tile) {
        this.page = page;
        this.tile = tile;
    }

    @Override
    public final void run() {
        if (tile.isHovered()) {
            page.addSectionPreview(tile);
        }
    }
}
