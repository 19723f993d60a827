/*
 * Handles the server reply to a create-magazine request. On success it posts the dismissal of the
 * "creating_magazine" dialog, parses the reply's "magazine" object, adds it to the current user,
 * records the creation with the screen the user came from, and tells the fragment's listener. On
 * error it posts a runnable that dismisses the dialog, shows a failure message and finishes the
 * activity.
 */
package flipboard.activities;

import android.os.Bundle;

import flipboard.json.ConfigParser;
import flipboard.json.JsonObject;
import flipboard.model.Magazine;
import flipboard.service.CancellableCallback;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;

import java.io.IOException;

final class CreateMagazineCallback implements CancellableCallback {
    final CreateMagazineFragment fragment;

    CreateMagazineCallback(CreateMagazineFragment createMagazineFragment) {
        this.fragment = createMagazineFragment;
    }

    @Override // flipboard.service.CancellableCallback
    public final void onResult(JsonObject jsonObject) {
        // Posted first, so the dialog is dismissed even when parsing fails below.
        FlipboardManager.instance.postToMainThread(new CreateMagazineDismissRunnable(this));
        Magazine magazine = null;
        try {
            JsonObject magazineJson = jsonObject.getJsonObject("magazine");
            if (magazineJson != null) {
                magazine = new ConfigParser(magazineJson.toString()).readMagazine();
                this.fragment.services.currentUser.addMagazine(magazine);
                Bundle arguments = this.fragment.getArguments();
                AndroidUtil.trackMagazineCreated(magazine, arguments != null ? arguments.getString("flipboard.extra.navigating.from") : null);
            }
        } catch (IOException e) {
            FlipLog.MAIN.error(e);
        }
        // The listener is called even when there was no "magazine" object or parsing threw, and
        // then it receives null.
        if (this.fragment.listener != null) {
            this.fragment.listener.onMagazineCreated(magazine);
        }
    }

    @Override // flipboard.service.CancellableCallback
    public final void onError(String error) {
        FlipboardActivity flipboardActivity = (FlipboardActivity) this.fragment.getActivity();
        if (flipboardActivity != null) {
            this.fragment.services.postToMainThread(new CreateMagazineErrorRunnable(this, flipboardActivity));
        }
    }

    @Override // flipboard.service.CancellableCallback
    public final void cancel() {
    }
}
