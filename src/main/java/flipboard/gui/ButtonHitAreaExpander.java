package flipboard.gui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;

/**
 * Posted when an FLButton is attached: grows the button's touch area by padding on every side
 * through a TouchDelegate on its parent.
 */
final class ButtonHitAreaExpander implements Runnable {
    final FLButton owner;
    final FLButton button;
    final int padding;

    ButtonHitAreaExpander(FLButton owner, FLButton button, int padding) {
        this.owner = owner;
        this.button = button;
        this.padding = padding;
    }

    @Override
    public final void run() {
        ViewParent parent = button.getParent();
        // The button may have been detached before this ran.
        if (parent instanceof View) {
            Rect rect = new Rect();
            button.getHitRect(rect);
            rect.left -= padding;
            rect.top -= padding;
            rect.right += padding;
            rect.bottom += padding;
            ((View) parent).setTouchDelegate(new TouchDelegate(rect, button));
        }
    }
}
