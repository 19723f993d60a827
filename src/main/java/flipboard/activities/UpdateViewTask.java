/*
 * Refreshes the compose link preview after the fragment's link has been swapped for its short
 * form.
 */
package flipboard.activities;

final class UpdateViewTask implements Runnable {
    final UrlShortenCallback parent;
    UpdateViewTask(UrlShortenCallback parent) { this.parent = parent; }

    @Override public final void run() {
        parent.composeFragment.updateLinkPreview(parent.composeFragment.getView());
    }
}
