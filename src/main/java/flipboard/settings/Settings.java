package flipboard.settings;

import android.content.Context;
import android.content.SharedPreferences;

import flipboard.service.FlipboardManager;
import flipboard.util.FlipLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The settings of a service are the public static fields of the class flipboard.settings.Service
 * (the account id with its first letter upper-cased, e.g. Facebook). Each class keeps its values
 * in a preferences file of its own, under the field names: the class loads them when it is
 * initialised, and a changed field is stored again through onChange. Only boolean and enum fields
 * are settings; other fields (such as STRINGS, the labels) are left alone.
 */
public final class Settings {

    private Settings() {
    }

    /**
     * The preferences file of a settings class, named after the class.
     */
    public static SharedPreferences getPrefsFor(Class settingsClass) {
        return FlipboardManager.instance.appContext.getSharedPreferences(settingsClass.getName(), Context.MODE_PRIVATE);
    }

    /**
     * Sets every setting field that has a stored value; the others keep their initial values. A
     * stored enum name that the enum no longer has is skipped.
     */
    @SuppressWarnings("unchecked")
    static void load(Class settingsClass) {
        SharedPreferences prefs = getPrefsFor(settingsClass);
        for (Field field : settingsClass.getFields()) {
            String name = field.getName();
            if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()) || !prefs.contains(name)) {
                continue;
            }
            try {
                Class type = field.getType();
                if (type == boolean.class) {
                    field.setBoolean(null, prefs.getBoolean(name, false));
                } else if (type.isEnum()) {
                    field.set(null, Enum.valueOf(type, prefs.getString(name, null)));
                }
            } catch (Exception e) {
                FlipLog.MAIN.warn("Failed to load setting %s: %s", name, e);
            }
        }
    }

    /**
     * Stores the current value of the named field of the settings class.
     */
    public static void onChange(Class settingsClass, String fieldName) {
        try {
            Field field = settingsClass.getField(fieldName);
            Object value = field.get(null);
            SharedPreferences.Editor editor = getPrefsFor(settingsClass).edit();
            if (value instanceof Boolean) {
                editor.putBoolean(fieldName, (Boolean) value);
            } else if (value instanceof Enum) {
                editor.putString(fieldName, ((Enum) value).name());
            } else {
                return;
            }
            editor.apply();
        } catch (Exception e) {
            FlipLog.MAIN.warn("Failed to store setting %s: %s", fieldName, e);
        }
    }
}
