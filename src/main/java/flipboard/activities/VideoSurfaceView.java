/*
 * Video view that sizes itself to the screen. setVideoSize works out a fixed width and height from
 * the video and display sizes, stores them for onMeasure and resizes the surface. Touches toggle
 * the media controller.
 */
package flipboard.activities;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.VideoView;

import flipboard.app.FlipboardApplication;

final class VideoSurfaceView extends VideoView {

    final VideoActivity activity;
    /**
     * onMeasure reports this default size until setVideoSize runs with a nonzero video size.
     */
    int videoWidth = 480;
    int videoHeight = 360;

    VideoSurfaceView(VideoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    // Fits the video into the screen, keeping its aspect ratio
    final void setVideoSize(int width, int height) {
        // A zero dimension skips the whole resize, which also avoids dividing by zero below.
        if ((width != 0) && (height != 0)) {
            if (VideoActivity.getScreenOrientation(this.activity) == 2) {
                int j = Math.min(FlipboardApplication.instance.displayWidth, FlipboardApplication.instance.displayHeight);
                int k = Math.max(FlipboardApplication.instance.displayWidth, FlipboardApplication.instance.displayHeight);
                // Example: on a 1080 by 1920 display, a 400 by 300 video gives 400*1080, which is
                // not above 1920*300. The height therefore fills 1080 and the width becomes 1440.
                if (width * j > k * height) {
                    this.videoWidth = k;
                    this.videoHeight = (k * height / width);
                } else {
                    this.videoWidth = (j * width / height);
                    this.videoHeight = j;
                }
            } else {
                // Otherwise the width fills the short display side. The same 400 by 300 video
                // becomes 1080 wide and 300*1080/400 = 810 high.
                int i = Math.min(FlipboardApplication.instance.displayWidth, FlipboardApplication.instance.displayHeight);
                this.videoHeight = (height * i / width);
                this.videoWidth = i;
            }
            getHolder().setFixedSize(this.videoWidth, this.videoHeight);
            requestLayout();
            invalidate();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if ((this.activity.resumed) && (!this.activity.isFinishing())) {
            if (this.activity.mediaController.isShowing()) {
                this.activity.mediaController.hide();
            } else {
                this.activity.mediaController.show(5000);
            }
        }
        // The event is never consumed, whether or not the controller was toggled.
        return false;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(this.videoWidth, this.videoHeight);
    }
}
