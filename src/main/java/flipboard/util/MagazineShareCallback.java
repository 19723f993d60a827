package flipboard.util;

import android.os.Bundle;

import flipboard.activities.SharePromoteActivity;
import flipboard.json.JsonObject;
import flipboard.service.Callback;
import flipboard.service.FlipboardManager;

/**
 * Callback for sharing a magazine.
 */
final class MagazineShareCallback implements Callback {
    final ShareResponseHandler parent;
    /**
     * The magazine's section id, which the promote screen looks the magazine up by.
     */
    final String magazineId;
    /**
     * Passed through unchanged as the item count shown by the promote screen.
     */
    final int itemCount;

    MagazineShareCallback(ShareResponseHandler parent, String magazineId, int itemCount) {
        this.parent = parent;
        this.magazineId = magazineId;
        this.itemCount = itemCount;
    }

    @Override
    public final void onResult(JsonObject result) {
        // The result must not be null. Its "result" field is the reference link.
        String link = result.getString("result");
        // A missing or empty link means no promote screen is shown.
        if (link != null && link.length() > 0) {
            // launch activity
            Bundle extra = new Bundle();
            extra.putString("flipboard.extra.magazine.target", magazineId);
            extra.putInt("flipboard.extra.magazine.num.items", itemCount);
            extra.putString("flipboard.extra.reference.link", link);
            extra.putBoolean("flipboard.extra.show.share.magazine", true);
            FlipboardManager.instance.launchActivity(SharePromoteActivity.class, extra);
        }
    }

    @Override
    public final void onError(String errorMessage) {
    }
}
