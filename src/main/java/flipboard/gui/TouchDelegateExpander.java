/*
 * Runnable that enlarges an image button's touch area by installing a TouchDelegate on its parent;
 * the delegate rectangle is the button's hit rect grown by padding on each side.
 */
package flipboard.gui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageButton;

final class TouchDelegateExpander implements Runnable {
    final FLImageButton owner;
    final ViewParent parent;
    final ImageButton imageButton;
    final int padding;

    TouchDelegateExpander(FLImageButton owner, ViewParent viewParent, ImageButton imageButton, int i) {
        this.owner = owner;
        this.parent = viewParent;
        this.imageButton = imageButton;
        this.padding = i;
    }

    @Override
    public final void run() {
        // Skips the work if the button now has a different parent than when the task was created,
        // so the delegate never lands on the wrong view.
        if (this.parent == this.imageButton.getParent()) {
            Rect rect = new Rect();
            this.imageButton.getHitRect(rect);
            // Example: a hit rect of 10,10 to 50,50 with padding 8 becomes 2,2 to 58,58.
            rect.right += this.padding;
            rect.left -= this.padding;
            rect.top -= this.padding;
            rect.bottom += this.padding;
            TouchDelegate touchDelegate = new TouchDelegate(rect, this.imageButton);
            ((View) this.parent).setTouchDelegate(touchDelegate);
        }
    }
}
