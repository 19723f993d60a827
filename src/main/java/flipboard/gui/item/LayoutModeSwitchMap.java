package flipboard.gui.item;

/**
 * The measuring case of InterstitialView for each of its layout modes (index layoutMode - 1):
 * case 1 leaves room for the header and the footer.
 */
final class LayoutModeSwitchMap {
    static final int[] cases = {
            1, // LayoutMode.DEFAULT
    };

    private LayoutModeSwitchMap() {
    }
}
