/*
 * Receives the answer to an ad query. If this callback is still the manager's outstanding request
 * and no ad is cached, it stores the ad with a size-fitted view as the current ad and notifies
 * observers. It then starts downloading the view's resource, with a listener that releases the
 * download when it ends.
 */
package flipboard.service;

import android.graphics.Point;

import flipboard.io.DownloadManager;
import flipboard.io.DownloadTask;
import flipboard.model.ImageAsset;
import flipboard.model.ItemPage;

/**
 * Handles responses to ad queries.
 */
final class AdQueryCallback implements ResultCallback<ImageAsset> {
    /**
     * The ad manager we're servicing.
     */
    final AdManager owner;

    /**
     * Constructs a new callback.
     */
    AdQueryCallback(AdManager manager) {
        owner = manager;
    }

    @Override
    public final void onResult(final ImageAsset image) {
        ItemPage view = null;
        boolean cachedAd = false;
        // This check is repeated inside the lock because release or a newer loadAd can replace
        // adCallback in the meantime.
        if (this == owner.adCallback) {
            Point adSize = AdManager.getAdSize();
            synchronized (owner) {
                // Only the outstanding request is honored.
                if (this == owner.adCallback) {
                    owner.adCallback = null;
                    // A null image, or an ad that is already cached, leaves currentAd unchanged.
                    if (image != null && owner.currentAd == null) {
                        // Timestamp the ad.
                        image.loadedAtMillis = System.currentTimeMillis();

                        // Pick the view that fits the ad size.
                        view = image.pickVariant(adSize.x, adSize.y);
                        cachedAd = true;
                        PlacedAd ad = new PlacedAd(image, view);
                        owner.currentAd = ad;
                    }
                }
            }
        }
        if (cachedAd) {
            owner.notifyObservers(AdEvent.AD_RECEIVED, image);
        } else if (image != null) {
            AdManager.reportImpression(image.altText, AdReportType.UNPLACED, image.thumbnailUrls);
        }
        if (view != null) {
            // Start downloading the view's resource.
            final ResourceLoadListener listener = new ResourceLoadListener(this);
            DownloadTask loader = DownloadManager.instance.download(view.cursor, false, false);
            loader.addObserver(listener);
        }
    }

    @Override
    public final void onError(String errorMessage) {
        AdManager.LOG.error("QUERY FAIL %s", errorMessage);
    }
}
