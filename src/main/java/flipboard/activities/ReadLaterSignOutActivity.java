/*
 * Shows a read-later account's name and username from the intent extras and asks for confirmation
 * before signing it out.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.dialog.AlertDialogBuilder;
import flipboard.service.FlipboardManager;
import flipboard.util.StringUtil;

public class ReadLaterSignOutActivity extends FlipboardActivity {
    String accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_later_sign_out);
        getFLActionBar().inflateHomeButton(true, true);

        Bundle extras = getIntent().getExtras();

        FLLabelTextView title = (FLLabelTextView) findViewById(R.id.read_later_title);
        title.setText(extras.getString("account_name"));
        FLLabelTextView username = (FLLabelTextView) findViewById(R.id.read_later_username);
        username.setText(extras.getString("account_username"));
        // Kept for signOut, which looks up the service config by this id to get the display name.
        accountId = extras.getString("account_id");
    }

    /**
     * Builds a confirm dialog whose title and message carry the service's display name, sends the
     * positive button to SignOutConfirmListener and the negative to SignOutCancelListener, and
     * displays it through showDialogSafely.
     */
    public void signOut(View view) {
        String name = FlipboardManager.instance.getServiceConfig(String.valueOf(accountId)).getDisplayName();
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(StringUtil.format(getString(R.string.confirm_sign_out_title_format), name));
        builder.setMessage(StringUtil.format(getString(R.string.confirm_sign_out_msg_format), name));
        builder.setPositiveButton(R.string.sign_out, new SignOutConfirmListener(this));
        builder.setNegativeButton(R.string.cancel_button, new SignOutCancelListener(this));
        showDialogSafely(builder);
    }

}
