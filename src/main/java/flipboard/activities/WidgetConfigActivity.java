/*
 * Asks the user how often the home-screen widget should update, using a single-choice dialog with
 * manual, hourly and daily rows. The dialog appears on resume unless FlipboardManager's data-use
 * dialog flag is set, and it is shown again from onCleanup. Choices and dismissal go to the
 * listeners built here.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.text.format.DateUtils;

import flipboard.app.R;
import flipboard.gui.dialog.AlertDialogBuilder;
import flipboard.service.FlipboardManager;
import flipboard.widget.FlipboardWidgetManager;

public class WidgetConfigActivity extends FlipboardActivity {
    @Override
    protected void onResume() {
        super.onResume();

        if (!FlipboardManager.instance.showDataUseDialog) {
            showUpdateFrequencyDialog();
        }
    }

    private void showUpdateFrequencyDialog() {
        // the widget is only added once a result of OK has been set
        setResult(RESULT_CANCELED);

        FlipboardWidgetManager flipboardWidgetManager = FlipboardWidgetManager.getInstance();
        long updateFrequency = flipboardWidgetManager.getUpdateInterval();
        // Mapping: 0 gives manual (row 0); a negative value or anything under two hours, such as
        // one hour, gives hourly (row 1); two hours or more, such as a day, gives daily (row 2).
        int selectedItem = 0;
        if (updateFrequency < 0L) {
            selectedItem = 1;
        } else if (updateFrequency == 0L) {
            selectedItem = 0;
        } else if (updateFrequency > 0 && updateFrequency < 2 * DateUtils.HOUR_IN_MILLIS) {
            selectedItem = 1;
        } else {
            selectedItem = 2;
        }

        AlertDialog.Builder builder = new AlertDialogBuilder(this);
        builder.setTitle(getResources().getString(R.string.widget_config_title));
        String[] durations = new String[] {
                getResources().getString(R.string.widget_config_manually),
                getResources().getString(R.string.widget_config_hourly),
                getResources().getString(R.string.widget_config_daily) };
        // The row indexes follow the order of durations.
        builder.setSingleChoiceItems(durations, selectedItem, new WidgetDurationClickListener(this, flipboardWidgetManager));

        final AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new WidgetDismissListener(this));
        showDialogSafely(dialog);
    }

    @Override
    protected final void onCleanup() {
        super.onCleanup();

        // show the dialog again
        showUpdateFrequencyDialog();
    }
}
