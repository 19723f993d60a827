/*
 * Runnable that shows a message saying saving to read later failed, with the display service name
 * inserted into the format string.
 */
package flipboard.util;

import flipboard.app.R;

final class SaveErrorRunnable implements Runnable {
    final SaveToReadLaterCallback callback;

    SaveErrorRunnable(SaveToReadLaterCallback saveToReadLaterCallback) {
        this.callback = saveToReadLaterCallback;
    }

    @Override
    public void run() {
        // Icon resource 0 is passed, so the message is shown with that icon value rather than a
        // specific drawable.
        this.callback.activity.getMessageView().showWithIcon(0, StringUtil.format(this.callback.activity.getString(R.string.read_later_error_title_format), this.callback.serviceName));
    }
}
