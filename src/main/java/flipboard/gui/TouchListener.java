package flipboard.gui;

/**
 * Told while a finger moves over an FLWebView: deltaY is how far it moved on screen since it
 * went down, scrollDelta how far the page scrolled in that time.
 */
public interface TouchListener {
    void onTouchMove(FLWebView webView, float deltaY, float scrollDelta);
}
