/*
 * Receives the outcome of the create-thread request that SendClickListener sends. Both success and
 * error hide the host activity's busy view. An error also shows a dialog, worded for offline or
 * online failure, if the fragment is still attached.
 */
package flipboard.gui.section;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.io.NetworkUtil;
import flipboard.json.JsonObject;
import flipboard.service.ActivityDialogs;
import flipboard.service.ServiceLoginCallback;

final class ConversationCreateCallback extends ServiceLoginCallback {
    final ConversationComposeFragment fragment;

    ConversationCreateCallback(ConversationComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(JsonObject result) {
        // fragment.activity is only assigned in onCreateView, so it is checked before use.
        if (fragment.activity != null) {
            fragment.activity.busyView.hide();
        }
    }

    @Override
    public final void onError(String message) {
        if (fragment.activity != null) {
            fragment.activity.busyView.hide();
        }

        // Looked up again through getActivity() rather than taken from the stored field. Together
        // with the attached flag, this skips the dialog once the fragment has left its activity.
        FlipboardActivity activity = ((FlipboardActivity) fragment.getActivity());
        if (fragment.attached && activity != null) {
        	String errorDescription;
        	String titleDescription;
        	boolean connected = NetworkUtil.NetworkStatus.isOnline();
        	
        	// Both branches use the same title; only the description changes with connectivity.
        	if (connected) {
        		errorDescription = activity.getString(R.string.magazine_conversation_creation_error_description);
        		titleDescription = activity.getString(R.string.magazine_conversation_creation_error_title);
        	} else {
        		errorDescription = activity.getString(R.string.magazine_conversation_creation_error_offline);
        		titleDescription = activity.getString(R.string.magazine_conversation_creation_error_title);
        	}
        		
        	ActivityDialogs.showErrorDialog(activity, titleDescription, errorDescription, false);
        }
    }

    @Override
    public final void showReloginDialog(FlipboardActivity activity, String service, String username) {
        // Ignores the activity argument and passes the fragment's current activity to the
        // inherited relogin dialog.
        super.showReloginDialog(((FlipboardActivity) fragment.getActivity()), service, username);
    }
}
