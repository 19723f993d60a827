/*
 * Image toggle for one social account on the share screen. Each tap flips its checked state and
 * swaps the image: titleFallbackE when checked, shareUrl when not. It also adds the user's account
 * for that service to the current share fragment's selectedServices, or removes it. The selection
 * changes only while a ShareFragment is current; the image always flips.
 */
package flipboard.activities;

import android.content.Context;
import android.view.View;

import flipboard.gui.FLImageView;
import flipboard.model.SocialAccount;

public final class ShareImageToggleView extends FLImageView implements View.OnClickListener {
    private boolean checked;
    private SocialAccount item;

    public ShareImageToggleView(Context context, SocialAccount item, boolean checked) {
        super(context);
        setOnClickListener(this);
        this.item = item;
        setImage(checked ? item.titleFallbackE : item.shareUrl);
        this.checked = checked;
    }

    public final void onClick(View v) {
        this.checked = !this.checked;
        if (this.checked) {
            // reset clears the previous image before the other state's image is set.
            reset();
            setImage(this.item.titleFallbackE);
            ShareActivity shareActivity = (ShareActivity) getContext();
            SocialAccount socialAccount = this.item;
            if (shareActivity.currentFragment != null && shareActivity.currentFragment instanceof ShareFragment) {
                ShareFragment shareFragment = (ShareFragment) shareActivity.currentFragment;
                // The account is looked up by the social account's name on the current user.
                shareFragment.selectedServices.add(shareFragment.app.currentUser.getAccount(socialAccount.name));
            }
            return;
        }
        // Unchecked path, mirroring the checked one: the image goes back to shareUrl and the
        // account is removed from the selection.
        reset();
        setImage(this.item.shareUrl);
        ShareActivity shareActivity = (ShareActivity) getContext();
        SocialAccount socialAccount = this.item;
        if (shareActivity.currentFragment != null && shareActivity.currentFragment instanceof ShareFragment) {
            ShareFragment shareFragment = (ShareFragment) shareActivity.currentFragment;
            shareFragment.selectedServices.remove(shareFragment.app.currentUser.getAccount(socialAccount.name));
        }
    }
}
