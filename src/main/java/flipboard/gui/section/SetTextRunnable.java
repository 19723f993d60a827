package flipboard.gui.section;

/**
 * Posted to the UI thread, because the text view may only be changed there.
 */
final class SetTextRunnable implements Runnable {
    final FollowStateListener listener;
    final String text;

    SetTextRunnable(FollowStateListener l, String text2) {
        listener = l;
        text = text2;
    }

    @Override
    public final void run() {
        listener.tv.setText(text);
    }
}
