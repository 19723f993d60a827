/*
 * Carries out a magazine deletion from the negative-button callback of an alert dialog. It removes
 * the magazine from the user's list and notifies listeners, then calls ShareUtil's delete for the
 * same key. Next it drops the row from the drawer page currently shown and switches that page to
 * its empty state when no magazines remain. Finally it asks the activity to confirm removal of the
 * related account.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.ContentDrawerView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.Magazine;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.ServiceEvent;
import flipboard.service.User;
import flipboard.util.ShareUtil;

final class DeleteMagazineDialogListener extends AlertDialogListener {
    final ContentDrawerActivity activity;
    final String magazineKey;
    final ContentDrawerListItem magazine;
    DeleteMagazineDialogListener(ContentDrawerActivity activity, String magazineKey,
                                 ContentDrawerListItem magazine) {
        super();
        this.activity = activity;
        this.magazineKey = magazineKey;
        this.magazine = magazine;
    }

    @Override public final void onNegativeClicked(DialogFragment dialog) {
        super.onNegativeClicked(dialog);
        FlipboardManager manager = FlipboardManager.instance;
        // remove the magazine from the user's magazines
        User user = manager.currentUser;
        Magazine m = user.getMagazine(magazineKey);
        // A key the user does not hold, or a null magazine list, skips the local removal, but the
        // ShareUtil delete and the row removal below still run.
        if (m != null && user.magazines != null) {
            int index = user.magazines.indexOf(m);
            if (index >= 0) {
                user.magazines.remove(index);
                // The user callback runs before observers hear MAGAZINES_CHANGED, and both fire
                // only when an element was actually removed.
                if (user.callback != null) {
                    user.callback.execute();
                }
                user.notifyObservers(ServiceEvent.MAGAZINES_CHANGED, null);
            } else {
                User.log.error("failed to find magazine for deleting: %s", m.id);
            }
        }

        ShareUtil.deleteMagazine(magazineKey);
        // remove the magazine row
        ContentDrawerView cdv = (ContentDrawerView) activity.drillDownFlipper.getCurrentView();
        cdv.adapter.removeItem(magazine);
        // This check runs after the removal above, so deleting the last magazine shows the
        // no-content message and hides the list container.
        if (FlipboardManager.instance.currentUser.getMagazines().isEmpty()) {
            ((FLStaticTextView) cdv.findViewById(R.id.no_content_description))
                    .setText(activity.getString(R.string.add_more_favorites_no_magazines_cell));
            cdv.hasContent = false;
            cdv.findViewById(R.id.no_content).setVisibility(View.VISIBLE);
            cdv.findViewById(R.id.empty_container).setVisibility(View.GONE);
        }

        String magazineId = Section.getIdFromObject(magazine);
        activity.confirmAccountRemoval(magazineId);
    }
}
