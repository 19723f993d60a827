/*
 * Click handler for a lightbox hint's account action: it sends the user either to account creation
 * or to the content drawer's account entry, then closes the dialog.
 */
package flipboard.gui.hints;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import flipboard.activities.ContentDrawerActivity;
import flipboard.activities.CreateAccountActivity;
import flipboard.service.FlipboardManager;
import flipboard.service.StartPage;

final class HintAccountListener implements View.OnClickListener {
    final LightBoxDialogFragment fragment;

    HintAccountListener(LightBoxDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        LightBoxDialogFragment fragment = this.fragment;
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // A Feed_First launch destination leads to account creation; any other start page
            // opens the content drawer on the account entry instead.
            if (FlipboardManager.instance.getLaunchDestination() == StartPage.Feed_First) {
                fragment.startActivity(new Intent(activity, CreateAccountActivity.class));
            } else {
                ContentDrawerActivity.openContentDrawerOnAccount(activity);
            }
        }
        // The dialog is dismissed even when the fragment has no activity, so a click never leaves
        // the hint open.
        fragment.dismiss();
    }
}
