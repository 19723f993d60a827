package flipboard.activities;

import android.view.View;
import android.widget.CheckBox;

import java.lang.reflect.Field;

/**
 * Stores a boolean setting of a service when its checkbox is tapped.
 */
final class ServiceSettingCheckBoxListener implements View.OnClickListener {
    final ServiceSettingsActivity activity;
    final String fieldName;
    final CheckBox checkBox;
    final Field field;

    ServiceSettingCheckBoxListener(ServiceSettingsActivity activity, String fieldName, CheckBox checkBox, Field field) {
        this.activity = activity;
        this.fieldName = fieldName;
        this.checkBox = checkBox;
        this.field = field;
    }

    /**
     * The checkbox has already flipped when this runs, so its state is the new value.
     */
    @Override
    public final void onClick(View v) {
        ServiceSettingsActivity.setSettingBoolean(this.activity, this.field, this.checkBox.isChecked());
    }
}
