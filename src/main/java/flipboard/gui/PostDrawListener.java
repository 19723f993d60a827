package flipboard.gui;

/**
 * Told each time an FLWebView has drawn, with its scroll position.
 */
public interface PostDrawListener {
    void onPostDraw(int scrollX, int scrollY);
}
