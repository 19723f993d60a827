/*
 * Load callback that marks its argument, which must be a FlipViewEvent, as ready; the body matches
 * ProgressFlagSetter's.
 */
package flipboard.gui;

import flipboard.gui.flip.FlipViewEvent;
import flipboard.util.LoadCallback;

final class ReadyFlagSetter implements LoadCallback {
    final FLBitmapView bitmapView;

    ReadyFlagSetter(FLBitmapView bitmapView) {
        this.bitmapView = bitmapView;
    }

    @Override
    public final void accept(Object object) {
        ((FlipViewEvent) object).ready = true;
    }
}
