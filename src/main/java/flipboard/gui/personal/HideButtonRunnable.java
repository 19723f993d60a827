/*
 * Makes the delete button invisible, posted with a 1000 ms delay by DeleteDropListener.
 */
package flipboard.gui.personal;

import android.view.View;

final class HideButtonRunnable implements Runnable {
    final DeleteDropListener listener;

    HideButtonRunnable(DeleteDropListener d) {
        listener = d;
    }

    @Override
    public void run() {
        listener.deleteButton.setVisibility(View.INVISIBLE);
    }
}
