package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.AlertDialogListener;
import flipboard.gui.section.SectionFragment;

/**
 * Section debug options; the only one, "Show possible layouts", shows the debug information of
 * the section on screen.
 */
final class DebugOptionsListener extends AlertDialogListener {
    final SectionTabletActivity activity;

    DebugOptionsListener(SectionTabletActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(DialogFragment dialog, int which) {
        if (which == 0 && this.activity.sectionFragment != null) {
            SectionFragment.showDebugInfo(this.activity.sectionFragment);
        }
    }
}
