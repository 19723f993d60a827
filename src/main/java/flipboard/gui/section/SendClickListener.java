/*
 * Sends the composed text as a create-thread request for the fragment's feed item, with a
 * ConversationCreateCallback to handle the reply.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.model.ConversationRequest;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;

final class SendClickListener implements View.OnClickListener {
    final ConversationComposeFragment fragment;

    SendClickListener(ConversationComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Clicks while the button is disabled do nothing; otherwise the keyboard is hidden before
        // the request is sent.
        if (fragment.sendButton.isEnabled()) {
            FlipboardManager fm = FlipboardManager.instance;

            AndroidUtil.hideSoftKeyboard(fragment.activity);

            fm.getCurrentContext().sendSimpleItemRequest(ConversationRequest.CREATE_THREAD, fm.currentUser, fragment.feedItemId, String.valueOf(fragment.composeField.getText()), new ConversationCreateCallback(fragment));
        }
    }
}
