/*
 * Timer callback for dragging toward the bottom edge; each tick only posts an
 * EditableListScrollDownTask to the main thread.
 */
package flipboard.gui;

import flipboard.service.FlipboardManager;
import java.util.TimerTask;

final class EditableListScrollDownTimer extends TimerTask {
    final EditableListView listView;

    EditableListScrollDownTimer(EditableListView view) {
        listView = view;
    }

    @Override
    public final void run() {
        // A timer fires off the UI thread, and Android views may only be changed on the main
        // thread.
        FlipboardManager.instance.postToMainThread(new EditableListScrollDownTask(this));
    }
}
