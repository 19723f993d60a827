package flipboard.activities;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.VideoView;

import flipboard.app.FlipboardApplication;

final class VideoSurfaceView extends VideoView {

    final VideoActivity activity;
    /**
     * Default size, used until setVideoSize gets two non-zero dimensions.
     */
    int videoWidth = 480;
    int videoHeight = 360;

    VideoSurfaceView(VideoActivity paramVideoActivity, Context paramContext) {
        super(paramContext);
        this.activity = paramVideoActivity;
    }

    // Fits the video into the screen, keeping its aspect ratio
    final void setVideoSize(int paramInt1, int paramInt2) {
        // A zero dimension is ignored, which also avoids a division by zero below.
        if ((paramInt1 != 0) && (paramInt2 != 0)) {
            if (VideoActivity.getScreenOrientation(this.activity) == 2) {
                int j = Math.min(FlipboardApplication.instance.displayWidth, FlipboardApplication.instance.displayHeight);
                int k = Math.max(FlipboardApplication.instance.displayWidth, FlipboardApplication.instance.displayHeight);
                // Fits the video into the long side by the short side. E.g. 1280x720 on 800x480:
                // 1280*480 > 800*720, so the size becomes 800x450.
                if (paramInt1 * j > k * paramInt2) {
                    this.videoWidth = k;
                    this.videoHeight = (k * paramInt2 / paramInt1);
                } else {
                    this.videoWidth = (j * paramInt1 / paramInt2);
                    this.videoHeight = j;
                }
            } else {
                // Otherwise the width is the short side and the height follows the ratio, e.g.
                // 640x360 at width 480 gives height 270.
                int i = Math.min(FlipboardApplication.instance.displayWidth, FlipboardApplication.instance.displayHeight);
                this.videoHeight = (paramInt2 * i / paramInt1);
                this.videoWidth = i;
            }
            getHolder().setFixedSize(this.videoWidth, this.videoHeight);
            requestLayout();
            invalidate();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent paramMotionEvent) {
        if ((this.activity.resumed) && (!this.activity.isFinishing())) {
            if (this.activity.mediaController.isShowing()) {
                this.activity.mediaController.hide();
            } else {
                // A tap toggles the controls, shown for 5000 ms. Returning false leaves the event
                // unconsumed.
                this.activity.mediaController.show(5000);
            }
        }
        return false;
    }

    @Override
    protected final void onMeasure(int paramInt1, int paramInt2) {
        // Uses the size from setVideoSize and ignores the parent's measure specs.
        setMeasuredDimension(this.videoWidth, this.videoHeight);
    }
}
