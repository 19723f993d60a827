/*
 * Chooses a preview image for the share fragment from a returned badge. It prefers the first image
 * and falls back to the first thumbnail. The view update is posted to the main thread, since this
 * result may arrive elsewhere.
 */
package flipboard.activities;

import flipboard.model.Badge;
import flipboard.service.ResultCallback;

final class ShareImageListener implements ResultCallback {
    final ShareFragment fragment;

    ShareImageListener(ShareFragment shareFragment) {
        fragment = shareFragment;
    }

    public void onResult(Object result) {
        boolean hasImages = true;
        Badge badge = (Badge) result;
        // Cleared first, so a null badge, or one with neither images nor thumbnails, leaves no
        // preview path.
        fragment.thumbnailPath = null;
        if (badge != null) {
            if (badge.images == null || badge.images.size() <= 0) {
                hasImages = false;
            }
            if (hasImages) {
                fragment.thumbnailPath = badge.images.get(0).getUrl();
            } else if (badge.thumbnails != null && badge.thumbnails.size() > 0) {
                fragment.thumbnailPath = badge.thumbnails.get(0).getUrl();
            }
        }
        // The update is posted only when the fragment has a thumbnail frame to show it in.
        if (fragment.thumbnailPath != null && fragment.thumbnailFrame != null) {
            String str = fragment.thumbnailPath;
            fragment.app.postToMainThread(new ShareImageUpdateRunnable(this, str));
        }
    }

    /**
     * Errors are ignored, so the preview stays hidden when the badge cannot be loaded.
     */
    public void onError(String str) {
    }

}
