package flipboard.json;

import flipboard.model.ConfigServiceSetting;
import java.io.IOException;

public final class JsonWriter extends JsonWriter2 {

    private void writeTextGroup(ConfigServiceSetting object) throws IOException {
        // A null setting is written as the null value, not as an empty object.
        if (object == null) { write(nullValue); return; }
        write('{');
        // The index counts the fields written so far, so that later fields get a separator.
        int i = 0;
        // Null fields are left out, so a setting with every field null and the flag false comes
        // out as {}.
        if (object.type != null) {
            writeFieldName(i++, "type");
            write(object.type);
        }
        if (object.titleKey != null) {
            writeFieldName(i++, "titleKey");
            write(object.titleKey);
        }
        if (object.key != null) {
            writeFieldName(i++, "key");
            write(object.key);
        }
        if (object.valueTitleKeys != null) {
            writeFieldName(i++, "valueTitleKeys");
            writeArray(object.valueTitleKeys);
        }
        if (object.idioms != null) {
            writeFieldName(i++, "idioms");
            writeArray(object.idioms);
        }
        if (object.values != null) {
            writeFieldName(i++, "values");
            writeArray(object.values);
        }
        if (object.pastTenseShareAlertTitle != null) {
            writeFieldName(i++, "pastTenseShareAlertTitle");
            write(object.pastTenseShareAlertTitle);
        }
        if (object.tocSignInText != null) {
            writeFieldName(i++, "tocSignInText");
            write(object.tocSignInText);
        }
        // Only true is written; false is left out like a null field.
        if (object.hideSharedByPrefix) {
            // This is the last field, so i needs no increment; a field added after it would need
            // i++ here.
            writeFieldName(i, "hideSharedByPrefix");
            write(object.hideSharedByPrefix);
        }
        write('}');
    }

}
