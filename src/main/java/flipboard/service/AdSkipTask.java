package flipboard.service;

import java.util.Collection;

/**
 * Reports a collection of ads as skipped.
 */
final class AdSkipTask implements Runnable {
    /**
     * The list of ads to report as skipped.
     */
    final Collection<PlacedAd> ads;
    /**
     * The ad manager the ads belong to.
     */
    final AdManager manager;

    /**
     * Constructs a task to report skipped ads.
     *
     * @param ad         the ad manager the ads belong to
     * @param skippedAds the ads to report as skipped
     */
    AdSkipTask(AdManager ad, Collection<PlacedAd> skippedAds) {
        manager = ad;
        ads = skippedAds;
    }

    @Override
    public final void run() {
        // Each ad is reported separately. SKIPPED reports never ping third-party URLs, because
        // reportImpression does that only for IMPRESSION.
        for (PlacedAd ad : ads) {
            AdManager.reportImpression(ad.ad.altText, AdReportType.SKIPPED, ad.ad.thumbnailUrls);
        }
    }
}
