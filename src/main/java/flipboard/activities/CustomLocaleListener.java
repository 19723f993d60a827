/*
 * OK handler of the free-text locale dialog opened from LocaleDialogListener. It saves or clears
 * "locale_override", reaching the activity through the parent's settingsActivity.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class CustomLocaleListener implements DialogInterface.OnClickListener {
    final EditText input;
    final LocaleDialogListener parent;

    CustomLocaleListener(LocaleDialogListener localeDialogListener, EditText editText) {
        this.parent = localeDialogListener;
        this.input = editText;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        // Spaces are removed, so "en _US" is saved as "en_US". An empty result removes the key,
        // which LocaleOverrideItem then shows as "System Provided".
        String localeOverride = this.input.getText().toString().replace(" ", "");
        if (localeOverride.length() == 0) {
            this.parent.settingsActivity.settingsPreferences.edit().remove("locale_override").commit();
        } else {
            this.parent.settingsActivity.settingsPreferences.edit().putString("locale_override", localeOverride).commit();
        }
        // The field is set back to the stripped text.
        this.input.setText(localeOverride);
        this.parent.settingsActivity.dismissDialogSafely(dialog);
        this.parent.settingsActivity.adapter.notifyDataSetChanged();
        // appModeChanged is raised, just as for a preset locale pick.
        this.parent.settingsActivity.appModeChanged = true;
    }
}
