/*
 * Lists the current user's read-later services through a ReadLaterAdapter that also receives item
 * clicks. When request code 1 returns OK while excludedAccountId is set, every enabled account
 * whose service differs from that id is logged out, the id is cleared and the list refreshed; with
 * finishOnLogin set, the screen then closes with RESULT_OK. Request code 2 only refreshes the
 * list.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import flipboard.app.R;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.service.ServiceAccount;
import flipboard.service.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReadLaterActivity extends FlipboardActivity {
    /**
     * Service id to keep when a request-code 1 result arrives; while it is null, that result is
     * ignored.
     */
    String excludedAccountId;
    User readLaterService;
    /**
     * Taken from the finishOnSuccessfulLogin extra, false by default.
     */
    boolean finishOnLogin;

    ReadLaterAdapter readLaterAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.isFinishing()) {
            return;
        }

        Intent intent = getIntent();
        readLaterService = manager.currentUser;

        finishOnLogin = intent.getBooleanExtra("finishOnSuccessfulLogin", false);

        setContentView(R.layout.settings_screen);
        FLActionBar actionBar = (FLActionBar) findViewById(R.id.action_bar);
        actionBar.inflateHomeButton(true, true);

        FLLabelTextView test = (FLLabelTextView) findViewById(R.id.settings_header_text);
        test.setText(getText(R.string.settings_read_later_title));
        ListView settingsList = (ListView) findViewById(R.id.settings_listview);
        readLaterAdapter = new ReadLaterAdapter(this);
        settingsList.setAdapter(readLaterAdapter);
        settingsList.setOnItemClickListener(readLaterAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK && excludedAccountId != null) {
            // Remove every read-later service except the excluded one
            List<ServiceAccount> removed = new ArrayList<>();
            for (Map.Entry entry : readLaterService.accounts.entrySet()) {
                ServiceAccount account = (ServiceAccount) entry.getValue();
                if (account.settings.enabled && !account.info.service.equals(excludedAccountId)) {
                    removed.add(account);
                }
            }
            for (ServiceAccount account : removed) {
                readLaterService.manager.logoutAccount(account.info.service);
            }
            excludedAccountId = null;
            readLaterAdapter.notifyDataSetChanged();

            if (finishOnLogin) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == 2) {
            readLaterAdapter.notifyDataSetChanged();
        }
    }
}
