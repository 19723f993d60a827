package flipboard.gui.item;

/**
 * Themes of an InterstitialView: drawn over a light or dark background, or on none (clear).
 */
public final class InterstitialTheme {
    public static final int LIGHT = 1;
    public static final int DARK = 2;
    public static final int CLEAR = 3;

    private InterstitialTheme() {
    }
}
