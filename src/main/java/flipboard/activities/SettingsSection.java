package flipboard.activities;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of settings rows. Its first row is the header that shows the title; rows added
 * to items follow it. rows is the same list under the name the density screen uses.
 */
class SettingsSection {
    final String title;
    final List<SettingsRow> items = new ArrayList<SettingsRow>();
    final List<SettingsRow> rows = items;

    SettingsSection(FlipboardActivity activity, String title) {
        this.title = title;
        ToggleItem header = new ToggleItem(activity, title, null, false);
        header.isHeader = true;
        header.checkable = false;
        header.hasCheckbox = false;
        items.add(header);
    }
}
