package flipboard.activities;

import android.content.Context;
import android.widget.MediaController;

import flipboard.util.FlipLog;

/**
 * Shows the controls only while the activity is resumed and not finishing. Any throwable from the
 * platform show() is logged, not rethrown.
 */
final class VideoMediaController extends MediaController {

    final VideoActivity activity;

    VideoMediaController(VideoActivity paramVideoActivity, Context paramContext) {
        super(paramContext);
        this.activity = paramVideoActivity;
    }

    @Override
    public final void show(int paramInt) {
        if ((this.activity.resumed) && (!this.activity.isFinishing())) {
            try {
                super.show(paramInt);
                return;
            } catch (Throwable localThrowable) {
                FlipLog.MAIN.warn(localThrowable);
            }
        }
    }

    @Override
    public final void show() {
        if ((this.activity.resumed) && (!this.activity.isFinishing())) {
            try {
                super.show();
                return;
            } catch (Throwable localThrowable) {
                FlipLog.MAIN.warn(localThrowable);
            }
        }
    }
}
