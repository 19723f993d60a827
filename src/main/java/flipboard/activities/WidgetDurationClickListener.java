/*
 * Handles a choice in the widget update interval dialog. It maps the choice to milliseconds and
 * stores it on the widget manager. When the launch intent has extras, it returns the app widget id
 * as a RESULT_OK result, and it then dismisses the dialog.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import flipboard.widget.FlipboardWidgetManager;

final class WidgetDurationClickListener implements DialogInterface.OnClickListener {

    final WidgetConfigActivity activity;
    final FlipboardWidgetManager manager;

    WidgetDurationClickListener(WidgetConfigActivity activity, FlipboardWidgetManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        long l = 0L;
        // Choice 1 is one hour, choice 2 is twelve hours
        switch (which) {
            case 1:
                l = 3600000L;
                break;
            case 2:
                l = 43200000L;
                break;
            // Any other index, including 0, leaves the interval at 0.
            default:
                break;
        }
        this.manager.setUpdateInterval(l, true);
        Bundle extras = this.activity.getIntent().getExtras();
        // Without extras no result is set. A missing appWidgetId key is sent back as 0.
        if (extras != null) {
            int i = extras.getInt("appWidgetId", 0);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("appWidgetId", i);
            this.activity.setResult(Activity.RESULT_OK, resultIntent);
        }
        this.activity.dismissDialogSafely(dialog);
    }
}
