package flipboard.gui.toc;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The tile at the end of the last TOC page that holds the "more sections" tile (MoreTileView).
 */
public final class TileOwner extends FrameLayout {
    final MoreTileView moreTileView;

    public TileOwner(Context context) {
        super(context);
        moreTileView = new MoreTileView(this, context);
        addView(moreTileView);
    }

    /**
     * The number of sections beyond the TOC pages.
     */
    public final void setCount(int count) {
        moreTileView.setCount(count);
    }
}
