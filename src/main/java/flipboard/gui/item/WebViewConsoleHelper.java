/*
 * Holds the Flipmag tablet view and a logger named webview-console, which the constructor creates.
 */
package flipboard.gui.item;

import flipboard.util.FlipLog;

final class WebViewConsoleHelper {
    FlipLog consoleLog;
    final FlipmagDetailViewTablet tablet;

    WebViewConsoleHelper(FlipmagDetailViewTablet tablet) {
        this.tablet = tablet;
        this.consoleLog = FlipLog.getLogger("webview-console");
    }
}
