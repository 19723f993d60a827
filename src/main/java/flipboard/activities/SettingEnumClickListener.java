package flipboard.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import flipboard.gui.dialog.AlertDialogBuilder;

/**
 * Offers the values of an enum setting of a service; the picked one is stored and shown in the
 * row.
 */
final class SettingEnumClickListener implements View.OnClickListener {
    final ServiceSettingsActivity activity;
    final Field field;
    final Class fieldType;
    final String fieldName;
    final TextView valueView;

    SettingEnumClickListener(ServiceSettingsActivity activity, Field field, Class fieldType, String fieldName, TextView valueView) {
        this.activity = activity;
        this.field = field;
        this.fieldType = fieldType;
        this.fieldName = fieldName;
        this.valueView = valueView;
    }

    /**
     * The values are listed in declaration order with their labels; the current one is checked.
     */
    @Override
    public final void onClick(View v) {
        final Object[] values = this.fieldType.getEnumConstants();
        final String[] labels = new String[values.length];
        int current = -1;
        Object currentValue = null;
        try {
            currentValue = this.field.get(null);
        } catch (IllegalAccessException e) {
            // Left unchecked: no value is marked as current.
        }
        for (int i = 0; i < values.length; i++) {
            labels[i] = this.activity.formatEnumLabel(this.fieldType, values[i]);
            if (values[i] == currentValue) {
                current = i;
            }
        }
        AlertDialog.Builder builder = new AlertDialogBuilder(this.activity);
        builder.setSingleChoiceItems(labels, current, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ServiceSettingsActivity.setSettingValue(activity, field, values[which]);
                valueView.setText(labels[which]);
                activity.dismissDialogSafely(dialog);
            }
        });
        this.activity.showDialogSafely(builder);
    }
}
