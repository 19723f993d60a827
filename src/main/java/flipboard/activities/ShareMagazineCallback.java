package flipboard.activities;

import java.io.IOException;

import flipboard.json.ConfigParser;
import flipboard.json.JsonObject;
import flipboard.model.Magazine;
import flipboard.service.CancellableCallback;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;

/**
 * Handles the server's reply after a magazine is created from the share screen. It parses the
 * returned magazine, records the creation, makes it the fragment's selected magazine and adds it
 * to the current user. It then posts addToMagazine to the main thread. On failure, an error
 * message is posted to the attached activity.
 */
final class ShareMagazineCallback implements CancellableCallback {
    final ShareFragment fragment;

    ShareMagazineCallback(ShareFragment shareFragment) {
        this.fragment = shareFragment;
    }

    public final void onResult(JsonObject json) {
        try {
            JsonObject magazineJSON = json.getJsonObject("magazine");
            // A reply without a magazine object, or one that does not parse into a magazine, does
            // nothing, so the item is not added anywhere.
            if (magazineJSON != null) {
                Magazine magazine = new ConfigParser(magazineJSON.toString()).readMagazine();
                if (magazine != null) {
                    // The tracking call gets the screen the user navigated from, or null when the
                    // fragment has no arguments.
                    AndroidUtil.trackMagazineCreated(magazine, this.fragment.arguments != null ? this.fragment.arguments.getString("flipboard.extra.navigating.from") : null);
                    this.fragment.selectedMagazine = magazine;
                    this.fragment.app.currentUser.addMagazine(magazine);
                    // Creating a published "Read Later" or "Picks" magazine sets a preference flag
                    // recording that this default magazine exists. The title match is exact and
                    // case-sensitive.
                    if (magazine.title.equals("Read Later") && magazine.published) {
                        this.fragment.app.preferences.edit().putBoolean("created.read.later.default.magazine", true).commit();
                    } else if (magazine.title.equals("Picks") && magazine.published) {
                        this.fragment.app.preferences.edit().putBoolean("created.picks.default.magazine", true).commit();
                    }
                    FlipboardManager.instance.postToMainThread(new ShareAddMagazineRunnable(this));
                }
            }
        } catch (IOException e) {
            // A parse failure is only logged; no error is shown and nothing is added.
            FlipLog.MAIN.error(e);
        }
    }

    public final void onError(String message) {
        FlipboardActivity shareActivity = (FlipboardActivity) this.fragment.getActivity();
        // A detached fragment has no activity, so the message is skipped.
        if (shareActivity != null) {
            this.fragment.app.postToMainThread(new ShareErrorRunnable(this, shareActivity));
        }
    }

    public final void cancel() {
    }
}
