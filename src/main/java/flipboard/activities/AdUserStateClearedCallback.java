package flipboard.activities;

import flipboard.gui.FlipboardToast;
import flipboard.json.JsonObject;
import flipboard.service.Callback;

/**
 * Tells the settings screen whether the internal ad server dropped the user's state.
 */
final class AdUserStateClearedCallback implements Callback {
    final SettingsActivity settingsActivity;

    AdUserStateClearedCallback(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onResult(JsonObject result) {
        FlipboardToast.showSuccess(settingsActivity, "Ad user state cleared");
    }

    @Override
    public final void onError(String errorMessage) {
        FlipboardToast.showFailure(settingsActivity, String.valueOf(errorMessage));
    }
}
