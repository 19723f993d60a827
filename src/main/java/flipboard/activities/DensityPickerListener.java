package flipboard.activities;

import android.support.v4.app.DialogFragment;

import java.util.List;

import flipboard.gui.dialog.AlertDialogListener;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;

/**
 * Applies the density picked in the display density dialog, to the section when one is given and
 * to the user-wide setting otherwise, sends the changed state to the server and refreshes the
 * rows.
 */
final class DensityPickerListener extends AlertDialogListener {
    final SettingsDensityActivity activity;
    final int selected;
    final Section section;
    final List<String> densities;

    DensityPickerListener(SettingsDensityActivity activity, int selected, Section section, List<String> densities) {
        this.activity = activity;
        this.selected = selected;
        this.section = section;
        this.densities = densities;
    }

    /**
     * The position indexes densities, which runs parallel to the dialog's labels. Picking the
     * current choice changes nothing.
     */
    @Override
    public final void onItemClick(DialogFragment dialog, int which) {
        if (which != this.selected) {
            String density = this.densities.get(which);
            User user = FlipboardManager.instance.currentUser;
            if (this.section != null) {
                this.section.meta.prominenceOverrideType = density;
            } else {
                user.userState.data.settings.prominenceOverrideType = density;
            }
            user.syncUserState(null);
            this.activity.populateItems();
            this.activity.adapter.notifyDataSetChanged();
        }
        dialog.dismiss();
    }
}
