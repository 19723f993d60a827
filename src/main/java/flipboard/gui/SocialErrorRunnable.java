/*
 * Shows a failure message with the progress_fail icon in the activity's message view, formatting
 * social_error_short_title_format with the remove button label.
 */
package flipboard.gui;

import flipboard.app.R;
import flipboard.util.StringUtil;

final class SocialErrorRunnable implements Runnable
{
    final CommentaryServiceListener serviceListener;
    
    SocialErrorRunnable(CommentaryServiceListener serviceListener) {
        this.serviceListener = serviceListener;
    }
    
    /**
     * Posted through runOnMainThread by CommentaryServiceListener.onError, since it updates views.
     */
    public final void run() {
        final String string = this.serviceListener.commentaryList.activity.getString(R.string.social_error_short_title_format);
        final String removeLabel = this.serviceListener.commentaryList.activity.getString(R.string.remove_button);
        this.serviceListener.commentaryList.activity.getMessageView().showWithIcon(R.drawable.progress_fail, StringUtil.format(string, removeLabel));
    }
}
