package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

import flipboard.service.DeleteUserDataRequest;
import flipboard.service.FlipboardManager;

/**
 * Clears the user's ad frequency cap state on the internal ad server at the address shown.
 */
final class AdServerInternalClearListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;
    final EditText input;

    AdServerInternalClearListener(SettingsActivity settingsActivity, EditText input) {
        this.settingsActivity = settingsActivity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The address in the field is kept, and the request goes to it.
        this.settingsActivity.settingsPreferences.edit().putString("adserver_internal_baseurl", this.input.getText().toString()).commit();
        this.settingsActivity.adapter.notifyDataSetChanged();
        FlipboardManager manager = FlipboardManager.instance;
        new DeleteUserDataRequest(manager.getCurrentContext(), manager.currentUser).deleteUserData(new AdUserStateClearedCallback(this.settingsActivity));
    }
}
