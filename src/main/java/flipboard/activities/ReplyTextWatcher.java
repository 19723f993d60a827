/*
 * Updates the social card's reply controls after each edit: a remaining-character counter for
 * length-limited accounts, and the send button's enabled state and visibility.
 */
package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import flipboard.app.R;
import flipboard.util.AndroidUtil;

final class ReplyTextWatcher implements TextWatcher {
    final SocialCardFragment socialCard;

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int i;
        boolean withinLimit;
        int j;
        if (socialCard.hasLengthLimit) {
            AndroidUtil.setVisibility(socialCard.responseLengthView, 0);
            // Characters left against a limit of 140; for example 150 typed characters give -10,
            // shown in red, and send is disabled.
            i = 140 - socialCard.replyBox.getText().length();
            socialCard.responseLengthView.setText(String.valueOf(i));
            if (i >= 0)
                withinLimit = true;
            else
                withinLimit = false;
            socialCard.responseLengthView.setTextColor(socialCard.getResources().getColor(withinLimit? R.color.text_lightgray : R.color.red));
        } else {
            withinLimit = true;
        }
        // Send is enabled only for non-empty text within the limit, so an empty box disables it
        // even for accounts without a limit.
        if (withinLimit && socialCard.replyBox.getText().length() > 0)
            j = 1;
        else
            j = 0;
        socialCard.sendButton.setEnabled(j != 0);
        // The button is made visible on every edit, whether it is enabled or not.
        socialCard.sendButton.setVisibility(View.VISIBLE);
    }

    ReplyTextWatcher(SocialCardFragment socialfragment) {
        socialCard = socialfragment;
    }
}
