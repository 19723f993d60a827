/*
 * Shows the send button when the reply box itself is tapped; the view check ignores any other view
 * this listener may be set on. The 0 passed is View.VISIBLE.
 */
package flipboard.activities;

import android.view.View;

import flipboard.util.AndroidUtil;

final class ReplyBoxClickListener implements View.OnClickListener {
    final SocialCardFragment socialCard;

    @Override
    public final void onClick(View view)
    {
        if (view == socialCard.replyBox)
            AndroidUtil.setVisibility(socialCard.sendButton, 0);
    }

    ReplyBoxClickListener(SocialCardFragment socialfragment)
    {
        socialCard = socialfragment;
    }
}
