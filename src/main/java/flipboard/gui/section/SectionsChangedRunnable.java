/*
 * Shows the "postFollowHF" hint anchored on the section's hamburger button, but only when the
 * drawers are closed and an action bar exists.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.app.R;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.personal.FLDrawerLayout;
import flipboard.service.HintManager;

final class SectionsChangedRunnable implements Runnable {
    final SectionsChangedListener listener;

    SectionsChangedRunnable(SectionsChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        final FLActionBar actionBar = listener.section.getActionBar();
        // Both conditions are read when the task runs on the main thread, not when the event was
        // observed.
        if (FLDrawerLayout.areDrawersClosed(listener.section.drawer) && actionBar != null) {
            View hambugerButton = actionBar.findViewById(R.id.section_hamburger);
            HintManager.instance.showHintForTag(hambugerButton, "postFollowHF");
        }
    }
}
