/*
 * On a successful result that carries a non-null sourceMagazineURL, the callback records that URL
 * in the tablet's resolvedLinks map, keyed by the original url. Errors and unsuccessful results
 * leave the map unchanged.
 */
package flipboard.gui.item;

import flipboard.json.JsonObject;
import flipboard.service.Callback;

final class MagazineSourceCallback implements Callback {
    final String url;
    final FlipmagDetailViewTablet tablet;

    MagazineSourceCallback(FlipmagDetailViewTablet tablet, String url) {
        this.tablet = tablet;
        this.url = url;
    }

    @Override
    public final void onResult(JsonObject result) {
        if (result.getBoolean("success", false) && result.containsKey("sourceMagazineURL") &&
                result.getString("sourceMagazineURL", null) != null) {
            // Locks the shared map, so this put is ordered with any other code that synchronizes
            // on the same map.
            synchronized (tablet.resolvedLinks) {
                tablet.resolvedLinks.put(url, result.getString("sourceMagazineURL", null));
            }
        }
    }

    @Override
    public final void onError(String result) {
    }
}
