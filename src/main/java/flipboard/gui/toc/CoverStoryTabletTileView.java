package flipboard.gui.toc;

/**
 * The cover stories tile of the TOC on tablets: laid out as the phone tile, except that TileView
 * does not place its message.
 */
public final class CoverStoryTabletTileView extends CoverStoryPhoneTileView {
    CoverStoryTabletTileView(TabletCoverStoryTile owner, boolean allowImagePreloadOnUiThread) {
        super(owner, allowImagePreloadOnUiThread);
    }
}
