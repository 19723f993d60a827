/*
 * Item handler for the locale list dialog. A preset choice is written to "locale_override" and
 * "System Provided" clears it; both paths mark appModeChanged. "Custom..." opens a text dialog
 * whose OK button is handled by CustomLocaleListener, which reaches back through this listener's
 * settingsActivity.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import flipboard.gui.dialog.AlertDialogBuilder;

final class LocaleDialogListener implements DialogInterface.OnClickListener {
    final String[] choices;
    final String currentLocale;
    final SettingsActivity settingsActivity;

    LocaleDialogListener(SettingsActivity settingsActivity, String[] choices, String currentLocale) {
        this.settingsActivity = settingsActivity;
        this.choices = choices;
        this.currentLocale = currentLocale;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        // choices must be the same array, in the same order, that fills the dialog, because which
        // indexes it directly.
        String choice = this.choices[which];
        // The list dialog is dismissed first on every path, including before the custom dialog
        // opens.
        this.settingsActivity.dismissDialogSafely(dialog);
        if ("Custom...".equals(choice)) {
            AlertDialog.Builder builder = new AlertDialogBuilder(this.settingsActivity);
            builder.setTitle("Enter a locale:");
            final EditText input = new EditText(this.settingsActivity);
            input.setHint("en_US");
            // The field is prefilled with currentLocale so the present value can be edited. Cancel
            // has no listener and leaves the preference untouched.
            input.setText(this.currentLocale);
            builder.setView(input);
            builder.setPositiveButton("OK", new CustomLocaleListener(this, input));
            builder.setNegativeButton("Cancel", null);
            this.settingsActivity.showDialogSafely(builder.create());
            // Returning here leaves the save, the list refresh and the appModeChanged flag to
            // CustomLocaleListener.
            return;
        }
        if ("System Provided".equals(choice)) {
            this.settingsActivity.settingsPreferences.edit().remove("locale_override").commit();
        } else {
            this.settingsActivity.settingsPreferences.edit().putString("locale_override", choice).commit();
        }
        this.settingsActivity.adapter.notifyDataSetChanged();
        this.settingsActivity.appModeChanged = true;
    }
}
