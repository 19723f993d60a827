/*
 * Builds a settings screen for one linked account by reflecting over a settings class whose name
 * is formed from the account id. Each public field except the STRINGS label map becomes a row.
 * Boolean fields get a checkbox and enum fields a value label with a click handler; other types
 * get only a label. Labels come from the class's STRINGS map, keyed by account id and setting
 * name. New values are written back to the fields with a null receiver through setSettingValue and
 * setSettingBoolean, which report each change to Settings.onChange.
 */
package flipboard.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.service.FlipboardManager;
import flipboard.settings.Settings;
import flipboard.util.FlipLog;
import flipboard.util.StringUtil;

import java.lang.reflect.Field;
import java.util.Map;

public class ServiceSettingsActivity extends FlipboardActivity {


    /**
     * The reflected settings class; its fields are read and written as statics, with a null
     * receiver.
     */
    Class settingsClass;
    String accountId;
    SharedPreferences prefs;

    /** Container for the views for each individual service setting row. Created in {@link #onCreate(android.os.Bundle)}. */
    private ViewGroup itemsContainer;

    /** Stores a new value for a setting field and reports the change. */
    static void setSettingValue(ServiceSettingsActivity activity, Field field, Object value) {
        // A null receiver works only for static fields. Any reflection failure, such as a type
        // mismatch, is logged, and the change is then not reported.
        try {
            field.set(null, value);
            Settings.onChange(activity.settingsClass, field.getName());
        } catch (Exception e) {
            FlipLog.MAIN.warn("Failed to set setting %s to %s", field, value);
        }
    }

    /** Stores a new value for a boolean setting field and reports the change. */
    static void setSettingBoolean(ServiceSettingsActivity activity, Field field, boolean value) {
        try {
            // setBoolean writes the primitive directly. A failure is logged and skips the change
            // report, as in setSettingValue.
            field.setBoolean(null, value);
            Settings.onChange(activity.settingsClass, field.getName());
        } catch (Exception e) {
            FlipLog.MAIN.warn("Failed to set setting %s to %s", field, value);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        // Requires extras carrying account_id, which names the settings class below.
        Bundle extras = getIntent().getExtras();
        setContentView(R.layout.service_settings);

        getFLActionBar().inflateHomeButton(true, true);
        ((FLLabelTextView) findViewById(R.id.service_settings_title)).setText(extras.getString("account_name"));
        ((FLImageView) findViewById(R.id.service_settings_image)).setImage(extras.getString("account_image"));
        ((FLLabelTextView) findViewById(R.id.service_settings_username)).setText(extras.getString("account_username"));
        this.accountId =  extras.getString("account_id");

        this.itemsContainer = (ViewGroup) findViewById(R.id.service_settings_items);

        // Only the first character is upper-cased: account id "foo" yields flipboard.settings.Foo.
        String settingsClassName = StringUtil.format("flipboard.settings.%s%s", accountId.substring(0, 1).toUpperCase(), accountId.substring(1));
        try {
            this.settingsClass = Class.forName(settingsClassName);

            this.prefs = Settings.getPrefsFor(settingsClass);
            Field[] fields = settingsClass.getFields();
            for (Field field : fields) {
                String fieldName = field.getName();
                Class fieldType = field.getType();

                // STRINGS is the label map, not a setting, so it gets no row.
                if (fieldName.equals("STRINGS")) {
                    continue;
                }

                // Every row starts from the same click-row layout with its image hidden. Only
                // boolean and enum types are wired up, so a row of any other type shows just its
                // label.
                View view = getLayoutInflater().inflate(R.layout.settings_click_row, null);
                FLLabelTextView text = (FLLabelTextView) view.findViewById(R.id.settings_click_row_text);
                FLLabelTextView textValue = (FLLabelTextView) view.findViewById(R.id.settings_click_row_text_value);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.settings_click_row_checkbox);
                view.findViewById(R.id.settings_click_row_image).setVisibility(View.GONE);

                text.setText(lookupLabel(field.getName()));

                if (fieldType == boolean.class) {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(field.getBoolean(null));
                    checkBox.setOnClickListener(new ServiceSettingCheckBoxListener(this, fieldName, checkBox, field));
                } else if (fieldType.isEnum()) {
                    textValue.setText(formatEnumLabel(fieldType, field.get(null)));
                    textValue.setVisibility(View.VISIBLE);
                    view.setOnClickListener(new SettingEnumClickListener(this, field, fieldType, fieldName, textValue));
                }

                itemsContainer.addView(view);
            }
        } catch (ClassNotFoundException e) {
            FlipLog.MAIN.warn(e);
        } catch (Exception e) {
            FlipLog.MAIN.warn(e);
        }
    }

    /** Looks up the display label for a setting. */
    private String lookupLabel(String settingName) {
        // Labels are keyed accountId_settingName in the class's STRINGS map; for example, account
        // "foo" and field "autoPlay" look up "foo_autoPlay". A missing key (a null Integer fails
        // on unboxing) or a missing map falls back to "label: " plus the key.
        String prefixedName = accountId + "_" + settingName;
        try {
            Map<String, Integer> settingsStrings = (Map<String, Integer>) settingsClass.getDeclaredField("STRINGS").get(null);
            return getString(settingsStrings.get(prefixedName));
        } catch (Exception e) {
            FlipLog.MAIN.warn("Error looking up label for %s", prefixedName);
            return "label: " + prefixedName;
        }
    }

    /** Format enum label for display. */
    String formatEnumLabel(Class fieldType, Object value) {
        // Takes the simple class name after the last '.' or '$', so nested enum Outer$Mode gives
        // Mode. Value Fast then gives Mode_Fast, which lookupLabel prefixes with the account id.
        String className = fieldType.getName();
        int lastDot = Math.max(className.lastIndexOf('.'), className.lastIndexOf('$'));
        String enumClassSimpleName = className.substring(lastDot + 1);
        return lookupLabel(StringUtil.format("%s_%s", enumClassSimpleName, value));
    }

    /**
     * Returns the field's static value. On failure it returns "value: " plus the field name, so a
     * caller gets text instead of an exception.
     */
    private static Object readSettingValue(Field field) {
        try {
            return field.get(null);
        } catch (Exception e) {
            FlipLog.MAIN.warn("Failed to get setting value for %s", field);
            return "value: " + field.getName();
        }
    }

    @Override
    public final void goBack() {
        // Back opens the main settings screen and finishes this one.
        launchClassAndFinish(SettingsActivity.class);
    }

    /** Click listener for the sign out action. */
    public void onSignOutClicked(View clickedView) {
        // The confirmation dialog's title and message are both formatted with the service's
        // display name; SignOutDialogListener handles the chosen action.
        final String serviceName = FlipboardManager.instance.getServiceConfig(accountId).getDisplayName();
        OptionsDialogFragment optionsFragment = new OptionsDialogFragment();
        optionsFragment.setNegativeTextRes(R.string.cancel_button);
        optionsFragment.title = StringUtil.format(getString(R.string.confirm_sign_out_title_format), serviceName);
        optionsFragment.setPositiveTextRes(R.string.sign_out);
        optionsFragment.message = StringUtil.format(getString(R.string.confirm_sign_out_msg_format), serviceName);
        optionsFragment.listener = new SignOutDialogListener(this);
        optionsFragment.show(fragmentManager, "sign_out");
    }
}
