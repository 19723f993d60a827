/*
 * Keeps the promote fragment's selected accounts and the user's saved share services in step with
 * the icon bar, and enables the share button on any selection.
 */
package flipboard.activities;

import flipboard.gui.FLButton;
import flipboard.gui.SelectionObserver;
import flipboard.service.FlipboardManager;

final class ServiceSelectionListener implements SelectionObserver {
    final SharePromoteFragment fragment;
    final FLButton shareButton;

    ServiceSelectionListener(SharePromoteFragment promotefragment, FLButton flbutton)
    {
        fragment = promotefragment;
        shareButton = flbutton;
    }

    @Override
    public final void onIconSelected(String s) {
        // The icon's name is looked up as an account on the current user; the saved list is
        // rewritten after each change.
        fragment.selectedServices.add(FlipboardManager.instance.currentUser.getAccount(s));
        fragment.saveShareServices();
        shareButton.setEnabled(true);
    }

    @Override
    public final void onIconDeselected(String s, int i) {
        fragment.selectedServices.remove(FlipboardManager.instance.currentUser.getAccount(s));
        fragment.saveShareServices();
        // The button is disabled only when the second argument is zero or less.
        if (i <= 0)
            shareButton.setEnabled(false);
    }
}
