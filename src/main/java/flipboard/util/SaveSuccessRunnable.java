/*
 * Runnable that shows a message confirming the item was saved to the read-later service, named by
 * the callback's serviceName.
 */
package flipboard.util;

import flipboard.app.R;

final class SaveSuccessRunnable implements Runnable {
    final SaveToReadLaterCallback callback;

    SaveSuccessRunnable(SaveToReadLaterCallback saveToReadLaterCallback) {
        this.callback = saveToReadLaterCallback;
    }

    @Override
    public void run() {
        // This uses the same call shape as SaveErrorRunnable, with only the string resource
        // differing.
        this.callback.activity.getMessageView().showWithIcon(0, StringUtil.format(this.callback.activity.getString(R.string.saved_to_read_later_service_format), this.callback.serviceName));
    }
}
