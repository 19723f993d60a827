/*
 * Shows the send button when the reply box gains focus; losing focus leaves the button as it is.
 * The 0 passed is View.VISIBLE.
 */
package flipboard.activities;

import android.view.View;

import flipboard.util.AndroidUtil;

final class ReplyBoxFocusListener implements View.OnFocusChangeListener {

    final SocialCardFragment socialCard;

    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        if (flag)
            AndroidUtil.setVisibility(socialCard.sendButton, 0);
    }

    ReplyBoxFocusListener(SocialCardFragment socialfragment)
    {
        socialCard = socialfragment;
    }
}
