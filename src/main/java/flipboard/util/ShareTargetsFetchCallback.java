/*
 * Turns a service's folder list into a JSON object of share targets keyed by remote id and hands
 * it to the service account as its payload. Shareable entries are taken in list order; when none
 * qualifies, the first entry is used anyway. An error only logs a warning and sets no payload.
 */
package flipboard.util;

import flipboard.json.JsonObject;
import flipboard.model.FolderEntry;
import flipboard.model.FolderList;
import flipboard.model.SocialAccount;
import flipboard.service.ServiceAccount;
import flipboard.service.ShareListCallback;

/** Collects the share targets of a service and hands them to its account. */
final class ShareTargetsFetchCallback implements ShareListCallback {
    final SocialAccount section;
    final ServiceAccount listener;

    ShareTargetsFetchCallback(SocialAccount section, ServiceAccount listener) {
        this.section = section;
        this.listener = listener;
    }

    @Override
    public final void onResult(FolderList resultObject) {
        FolderList result = resultObject;
        JsonObject obj = new JsonObject();

        if (result.children != null && result.children.size() > 0) {
            for (FolderEntry entry : result.children) {
                if (!entry.shareable) continue;
                // Entries with the same remote id overwrite each other, so only the last one kept
                // stays.
                obj.put(FlipUtil.toStringOrNull(entry.remoteId), entry.asJson());
                // With the account's showAds flag false, only the first shareable entry is kept;
                // children A (not shareable), B and C give just B.
                if (!section.showAds) break;
            }
            // The fallback adds the first child even if it is not shareable, so a non-empty list
            // always yields at least one target.
            if (obj.size() == 0) {
                FolderEntry entry = result.children.get(0);
                obj.put(FlipUtil.toStringOrNull(entry.remoteId), entry.asJson());
            }
        }

        // Only possible when children is null or empty; the empty object is still set as the
        // payload.
        if (obj.isEmpty()) {
            ShareUtil.log.warn("unable to fetch share targets for %s: %s", section.getDisplayName(), result);
        }
        listener.setPayload(obj);
    }

    @Override
    public final void onError(String errorMessage) {
        ShareUtil.log.warn("failed to fetch share targets for %s: %s", section.getDisplayName(), errorMessage);
    }
}
