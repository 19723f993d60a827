/*
 * Click handler for the drawer's profile entry. If the current user has a Flipboard account, it
 * opens that account as a profile section. If not, it starts account creation.
 */
package flipboard.gui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import flipboard.activities.CreateAccountActivity;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.ServiceAccount;

final class CreateOrOpenProfileClickListener implements View.OnClickListener {
    final LeftDrawerPersonalFragment fragment;

    CreateOrOpenProfileClickListener(LeftDrawerPersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        FragmentActivity activity = fragment.getActivity();
        // The fragment may already be detached when the click arrives; getActivity then returns
        // null and the click is ignored.
        if (activity != null) {
            ServiceAccount serviceAccount = FlipboardManager.instance.currentUser.getAccount("flipboard");
            if (serviceAccount != null) {
                // While a promotion should be shown, the click does nothing at all, even though
                // the account exists.
                if (!FlipboardManager.shouldShowPromotion()) {
                    Section section = new Section(serviceAccount);
                    Bundle extras = new Bundle();
                    extras.putString("source", "userSectionList");
                    extras.putString("rootGroupIdentifier", "profile");

                    // The profile section is attached to the current user as hidden, not as a
                    // regular section, before its intent is built and started.
                    FlipboardManager.instance.currentUser.addHiddenSection(section);
                    fragment.startActivity(section.createIntent(activity, extras));
                }
            } else {
                fragment.startActivity(new Intent(activity, CreateAccountActivity.class));
            }

        }
    }
}
