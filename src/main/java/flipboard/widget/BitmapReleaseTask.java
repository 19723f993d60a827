package flipboard.widget;

import java.util.TimerTask;

import flipboard.io.FLBitmap;

/**
 * Lets go of the bitmaps of a widget update once the widget host has taken its copies.
 */
final class BitmapReleaseTask extends TimerTask {
    final FlipboardWidget widget;
    final FLBitmap sectionBitmap;
    final FLBitmap referrerBitmap;

    BitmapReleaseTask(FlipboardWidget widget, FLBitmap sectionBitmap, FLBitmap referrerBitmap) {
        this.widget = widget;
        this.sectionBitmap = sectionBitmap;
        this.referrerBitmap = referrerBitmap;
    }

    @Override
    public final void run() {
        if (sectionBitmap != null) {
            sectionBitmap.release();
        }
        if (referrerBitmap != null) {
            referrerBitmap.release();
        }
    }
}
