package flipboard.activities;

import java.util.HashMap;

import flipboard.json.JsonObject;

/**
 * Stores a reserved link on the share fragment and maps it to the shared text in shareExtras.
 * ShareShortUrlRunnable later removes this entry to confirm that a returned URL is one reserved
 * here.
 */
final class ShareReserveUrlRunnable implements Runnable {
    final ShareReserveUrlCallback parent;
    final JsonObject result;

    ShareReserveUrlRunnable(ShareReserveUrlCallback shareReserveUrlCallback, JsonObject jsonObject) {
        this.parent = shareReserveUrlCallback;
        this.result = jsonObject;
    }

    public final void run() {
        // A reply with no result gives a null link, and null is then used as the map key.
        this.parent.fragment.referenceLink = this.result.getString("result", null);
        if (this.parent.fragment.shareExtras == null) {
            // shareExtras is created on first use so the first reservation has a place to go.
            this.parent.fragment.shareExtras = new HashMap();
        }
        this.parent.fragment.shareExtras.put(this.parent.fragment.referenceLink, this.parent.text);
    }
}
