/*
 * Runs on the main thread for each tick of the scroll-down timer while an item is dragged. It pins
 * the drag image to the lowest allowed position, then scrolls the list down or stops the timer.
 */
package flipboard.gui;

final class EditableListScrollDownTask implements Runnable {
    final EditableListScrollDownTimer timer;

    EditableListScrollDownTask(EditableListScrollDownTimer editableListScrollDownTimer) {
        this.timer = editableListScrollDownTimer;
    }

    @Override
    public final void run() {
        if (this.timer.listView.dragImage != null) {
            // The touch offset keeps the image at the same spot under the finger while it is held
            // at the bottom limit.
            this.timer.listView.moveDragImage(this.timer.listView.getMaxTopY() + this.timer.listView.touchOffsetY);
            if (this.timer.listView.canScrollDown()) {
                // Scrolls 30 pixels over 20 ms per tick; once the list cannot scroll further, the
                // timer is cancelled.
                this.timer.listView.smoothScrollBy(30, 20);
            } else {
                this.timer.listView.cancelScrollTask();
            }
        }
    }
}
