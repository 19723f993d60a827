/*
 * Completes a successful share after dismissing the dialog. With useSectionShare it sends an
 * invite email built from the cover item, the result string and an optional permalink. Otherwise
 * it sets the result as the source URL of a synthetic "section" item and opens a share chooser.
 */
package flipboard.gui.section;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.json.JsonObject;
import flipboard.model.FeedItem;
import flipboard.util.SocialHelper;

final class ShareSuccessTask implements Runnable {
    final ShareResultCallback callback;
    final JsonObject meta;
    final String result;

    ShareSuccessTask(ShareResultCallback shareResultCallback, JsonObject jsonObject, String str) {
        callback = shareResultCallback;
        meta = jsonObject;
        result = str;
    }

    @Override
    public final void run() {
        callback.dialog.dismiss();
        if (callback.useSectionShare) {
            String permalink = null;
            if (meta != null) {
                // The permalink stays null when meta is absent or lacks that key.
                permalink = meta.getString("permalink", null);
            }
            SocialHelper.sendInviteEmail((FlipboardActivity) callback.fragment.getActivity(), callback.fragment.coverItem, result, permalink);
            return;
        }
        FeedItem feedItem = new FeedItem();
        feedItem.sourceUrl = result;
        feedItem.itemType = "section";
        FlipboardActivity activity = (FlipboardActivity) callback.fragment.getActivity();
        if (activity != null) {
            SocialHelper.showShareChooser(feedItem, callback.fragment.section, activity, activity.getString(R.string.share_magazine_with_comment_generic_title));
        }
    }
}
