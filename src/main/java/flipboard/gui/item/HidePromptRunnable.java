/*
 * Ends the slide-up that WebDetailView.onTouchMove starts. After its 300 ms delay it hides the
 * service prompt if one is still held, clears the animating flag so new drags are handled, and
 * removes the page's filled-after animation.
 */
package flipboard.gui.item;

import android.view.View;

import flipboard.gui.FLWebView;

final class HidePromptRunnable implements Runnable {
    final WebDetailView detailView;
    final FLWebView webView;

    HidePromptRunnable(WebDetailView webdetailview, FLWebView flwebview) {
        super();
        detailView = webdetailview;
        webView = flwebview;
    }

    @Override
    public final void run() {
        if(detailView.servicePrompt != null)
            detailView.servicePrompt.setVisibility(View.GONE);
        detailView.animating = false;
        webView.clearAnimation();
    }
}
