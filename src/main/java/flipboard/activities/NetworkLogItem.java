/*
 * Settings row that shows the manager's recentMessages in a list dialog titled "Recent messages:
 * ".
 */
package flipboard.activities;

import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.service.FlipboardManager;

import java.util.Iterator;

final class NetworkLogItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    NetworkLogItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        OptionsDialogFragment list = new OptionsDialogFragment();
        list.title = "Recent messages: ";
        // The array is sized from the collection first, then filled in iteration order. With no
        // messages, the dialog opens with an empty list.
        String[] items = new String[FlipboardManager.instance.recentMessages.size()];
        int i = 0;
        Iterator iterator = FlipboardManager.instance.recentMessages.iterator();
        while (iterator.hasNext()) {
            items[i] = (String) iterator.next();
            i++;
        }
        // No listener is attached, so picking an entry runs no handler here.
        list.items = items;
        list.show(this.settingsActivity.fragmentManager, "network_log");
    }
}
