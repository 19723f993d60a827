/*
 * Runs on the main thread for each tick of the scroll-up timer while an item is dragged. It pins
 * the drag image to the highest allowed position, then scrolls the list up or stops the timer.
 */
package flipboard.gui;

final class EditableListScrollUpTask implements Runnable {
    final EditableListScrollUpTimer timer;

    EditableListScrollUpTask(EditableListScrollUpTimer editableListScrollUpTimer) {
        this.timer = editableListScrollUpTimer;
    }

    @Override
    public final void run() {
        if (this.timer.listView.dragImage != null) {
            // Adding the touch offset keeps the drag image at the same point under the finger at
            // the top limit.
            this.timer.listView.moveDragImage(this.timer.listView.getMinTopY() + this.timer.listView.touchOffsetY);
            if (this.timer.listView.canScrollUp()) {
                // Scrolls 30 pixels up over 20 ms per tick; once the list cannot scroll further,
                // the timer is cancelled.
                this.timer.listView.smoothScrollBy(-30, 20);
            } else {
                this.timer.listView.cancelScrollTask();
            }
        }
    }
}
