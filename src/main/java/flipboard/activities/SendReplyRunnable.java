/*
 * Sends the reply box text as a reply to the social card's primary item through the shared
 * manager.
 */
package flipboard.activities;

import flipboard.model.Comment;
import flipboard.model.ConversationRequest;

final class SendReplyRunnable implements Runnable {
    final SocialCardFragment fragment;

    @Override
    public final void run() {
        // Does nothing once the fragment has no view, since the reply box and its text are needed.
        if (fragment.getView() != null){
            // The comment is added to the item before the request; ReplyCallback keeps it so it
            // can be removed if relogin is needed.
            Comment comment = fragment.primaryItem.addComment(String.valueOf(fragment.replyBox.getText()));
            fragment.flipboardManager.sendItemRequest(ConversationRequest.REPLY, fragment.flipboardManager.currentUser, fragment.section, fragment.primaryItem, String.valueOf(fragment.replyBox.getText()), new ReplyCallback(this, comment));
            // Resets the box to the mention prefill after its text was read for both calls.
            fragment.prefillReply();
        }
    }

    SendReplyRunnable(SocialCardFragment socialcardfragment) {
        fragment = socialcardfragment;
    }
}
