/*
 * Task that sets a title on the FollowStateListener's text view, posted so the change runs on the
 * main thread.
 */
package flipboard.gui.section;

final class SetTextRunnable implements Runnable {
    final FollowStateListener listener;
    final String text;

    SetTextRunnable(FollowStateListener l, String title) {
        listener = l;
        text = title;
    }

    @Override
    public final void run() {
        listener.tv.setText(text);
    }
}
