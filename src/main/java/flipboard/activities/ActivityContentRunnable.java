/*
 * Marks the views under the activity's content root as active or inactive to match whether the
 * activity is resumed. The resumed flag is read when the runnable runs, not when it is created.
 */
package flipboard.activities;

import flipboard.util.AndroidUtil;

final class ActivityContentRunnable implements Runnable {
    final FlipboardActivity activity;

    ActivityContentRunnable(FlipboardActivity flipboardActivity) {
        this.activity = flipboardActivity;
    }

    @Override
    public final void run() {
        AndroidUtil.setViewsActive(this.activity.findViewById(android.R.id.content), this.activity.resumed);
    }
}
