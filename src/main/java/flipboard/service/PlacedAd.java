package flipboard.service;

import flipboard.model.ImageAsset;
import flipboard.model.ItemPage;

/**
 * An ad that is placed, but maybe not currently visible.
 */
public final class PlacedAd {
    /**
     * The ad that's placed.
     */
    public final ImageAsset ad;
    /**
     * The page item view for the given ad, or null.
     */
    public ItemPage view;

    /**
     * Construct this placed ad with a matching view.
     *
     * @param ad   the ad to construct the item from
     * @param view the view for the ad
     */
    public PlacedAd(ImageAsset ad, ItemPage view) {
        this.ad = ad;
        // view may be null and can change later. A null view moves the ad's PlacementIndex key one
        // below.
        this.view = view;
    }
}
