// Stand-in for the button listener of the YouTube Android Player API's error dialog (shrunk name
// com.google.android.youtube.player.e): starts the intent that would fix the service.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

public class e implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final Intent intent;

    public e(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (intent != null) {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                // No store or settings app to open.
            }
        }
    }
}
