/*
 * Applies a pick from the forced-layout list built by ForcedLayoutItem to the static
 * SettingsActivity.settingsProvider, which every instance shares.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.app.FlipboardApplication;
import flipboard.gui.dialog.AlertDialogListener;

final class ForcedLayoutPickListener extends AlertDialogListener {
    final ForcedLayoutItem owner;

    ForcedLayoutPickListener(ForcedLayoutItem forcedLayoutItem) {
        this.owner = forcedLayoutItem;
    }

    @Override
    public final void onItemClick(DialogFragment dialogFragment, int position) {
        super.onItemClick(dialogFragment, position);
        // position 0 is the "Not forced" entry
        if (position == 0) {
            SettingsActivity.settingsProvider = null;
        } else {
            // Positions run one ahead of the layout list, so position 2 selects layouts.get(1).
            // The list must be unchanged since the picker was built.
            SettingsActivity.settingsProvider = FlipboardApplication.instance.layouts.get(position - 1);
        }
    }
}
