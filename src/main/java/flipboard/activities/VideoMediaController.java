/*
 * Media controller that shows itself only while VideoActivity is resumed and not finishing. Any
 * throwable raised while showing is logged as a warning and otherwise ignored.
 */
package flipboard.activities;

import android.content.Context;
import android.widget.MediaController;

import flipboard.util.FlipLog;

final class VideoMediaController extends MediaController {

    final VideoActivity activity;

    VideoMediaController(VideoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void show(int timeout) {
        // Both show overloads use the same guard, so the timed and untimed calls behave alike.
        // When the guard fails, the call does nothing.
        if ((this.activity.resumed) && (!this.activity.isFinishing())) {
            try {
                super.show(timeout);
                return;
            } catch (Throwable throwable) {
                FlipLog.MAIN.warn(throwable);
            }
        }
    }

    @Override
    public final void show() {
        if ((this.activity.resumed) && (!this.activity.isFinishing())) {
            try {
                super.show();
                return;
            } catch (Throwable throwable) {
                FlipLog.MAIN.warn(throwable);
            }
        }
    }
}
