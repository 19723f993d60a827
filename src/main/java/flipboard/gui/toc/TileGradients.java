package flipboard.gui.toc;

/**
 * The gradient backgrounds of tiles without an image, by tile gradient index.
 */
final class TileGradients {
    static final int[] backgrounds = TileView.GRADIENT_DRAWABLES;

    private TileGradients() {
    }
}
