package flipboard.gui.item;

final class ScriptInjectRunnable implements Runnable {
    final String url;
    final StringBuilder script;
    final FlipmagDetailViewTablet tablet;

    ScriptInjectRunnable(FlipmagDetailViewTablet tablet, StringBuilder script, String url) {
        this.tablet = tablet;
        this.script = script;
        this.url = url;
    }

    // Runs the script in the web view first, then loads the url
    @Override
    public final void run() {
        // The javascript: scheme runs the script in the page already loaded, before loading url
        // replaces that page.
        tablet.webView.loadUrl("javascript:" + script.toString());
        tablet.webView.loadUrl(url);
        // pageUrl is set only after both loads are issued, so it names the url just requested.
        tablet.pageUrl = url;
    }
}
