/*
 * Settings row for forcing one layout from the application's layout list. onClick builds a picker
 * whose entries are offset by one from that list. ForcedLayoutPickListener maps the pick back into
 * the static SettingsActivity.settingsProvider, which getSummary reads.
 */
package flipboard.activities;

import flipboard.app.FlipboardApplication;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.model.Layout;

import java.util.Iterator;

final class ForcedLayoutItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    ForcedLayoutItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        OptionsDialogFragment list = new OptionsDialogFragment();
        // Slot 0 holds "Not forced" and layout k goes to slot k+1. With 3 layouts the array has 4
        // entries.
        String[] items = new String[(FlipboardApplication.instance.layouts.size() + 1)];
        items[0] = "Not forced";
        int i = 1;
        Iterator iterator = FlipboardApplication.instance.layouts.iterator();
        while (iterator.hasNext()) {
            items[i] = ((Layout) iterator.next()).title;
            i++;
        }
        list.items = items;
        list.listener = new ForcedLayoutPickListener(this);
        list.show(this.settingsActivity.fragmentManager, "pick_layout_force");
    }

    @Override
    final String getSummary() {
        // Shows the forced layout's title, or "Not forced" when none is set.
        return SettingsActivity.settingsProvider == null ? "Not forced" : SettingsActivity.settingsProvider.title;
    }
}
