/*
 * Load callback that sets ready to true on the FlipViewEvent it receives; an argument of any other
 * type fails the cast.
 */
package flipboard.gui;

import flipboard.gui.flip.FlipViewEvent;
import flipboard.util.LoadCallback;

final class ProgressFlagSetter implements LoadCallback {
    final FLBitmapView bitmapView;

    ProgressFlagSetter(FLBitmapView bitmapView) {
        this.bitmapView = bitmapView;
    }

    @Override
    public final void accept(Object object) {
        ((FlipViewEvent) object).ready = true;
    }
}
