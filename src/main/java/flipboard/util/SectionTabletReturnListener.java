/*
 * On the dialog's negative button, deletes the magazine with the held section id and then leads
 * the user away from it. A resumed activity opens the user's cover stories section when the launch
 * destination is Feed_First and the section fragment is present and top level; in any other case
 * it finishes.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.SectionTabletActivity;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.service.FlipboardManager;
import flipboard.service.StartPage;

final class SectionTabletReturnListener extends AlertDialogListener {
        final FlipboardActivity activity;
        final String sectionId;

        SectionTabletReturnListener(FlipboardActivity activity, String sectionId) {
            super();
            this.activity = activity;
            this.sectionId = sectionId;
        }

        @Override
        public final void onNegativeClicked(android.support.v4.app.DialogFragment dialog) {
            super.onNegativeClicked(dialog);

            FlipboardActivity activity = this.activity;
            ShareUtil.deleteMagazine(sectionId);

            // A paused activity is left alone and only the delete happens. The casts assume the
            // activity is a SectionTabletActivity whenever the start page is Feed_First.
            if (this.activity.resumed) {
                // from a dashboard page go back to the home section, otherwise close the activity
                if (FlipboardManager.instance.getLaunchDestination() == StartPage.Feed_First &&
                        ((SectionTabletActivity) this.activity).sectionFragment != null &&
                        ((SectionTabletActivity) this.activity).sectionFragment.isTopLevel) {
                    ((SectionTabletActivity) this.activity).openSection(
                            FlipboardManager.instance.currentUser.coverStoriesSection, "SectionTabletActivity");
                } else {
                    // Reached for any other start page, or when the fragment is missing or not top
                    // level.
                    this.activity.finish();
                }
            }
        }
    }
