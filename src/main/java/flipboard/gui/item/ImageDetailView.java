/*
 * Pinch-zoom and drag for one image. Every touch goes first to the ScaleGestureDetector, which
 * calls onScale to change the scale; one-finger moves change the offsets only while zoomed. The
 * scale and the two offsets are shared by both paths, and applyMatrix rebuilds the image matrix
 * from them each time.
 */
package flipboard.gui.item;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.model.FeedItem;

/**
 * Shows one image full screen on black, under the item's bar. It can be zoomed with two fingers
 * (up to four times) and moved while zoomed; back first zooms out again.
 */
public final class ImageDetailView extends ItemDetailView implements ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Upper bound of scale in onScale; the lower bound is 1, so the image never gets smaller than
     * its unzoomed size.
     */
    static final float MAX_SCALE = 4f;

    FLImageView imageView;
    final String imageUrl;
    private final ScaleGestureDetector scaleDetector;
    private final Matrix matrix = new Matrix();
    /**
     * 1 means unzoomed; handleBack and onInterceptTouchEvent both test against it.
     */
    private float scale = 1f;
    private float translateX;
    private float translateY;
    /**
     * Last pointer position, used to turn each move event into a drag distance.
     */
    private float lastX;
    private float lastY;

    /**
     * Shows the image at imageUrl.
     */
    public ImageDetailView(Activity activity, String imageUrl) {
        super(activity, null);
        this.imageUrl = imageUrl;
        scaleDetector = new ScaleGestureDetector(activity, this);
        // Must come before setImage, because setupViews creates imageView.
        initialize();
        imageView.setImage(imageUrl);
    }

    /**
     * Shows the image of item.
     */
    public ImageDetailView(Activity activity, FeedItem item) {
        super(activity, item);
        this.imageUrl = null;
        scaleDetector = new ScaleGestureDetector(activity, this);
        initialize();
        imageView.setImage(item);
    }

    @Override
    protected final int getLayoutId() {
        // 0 makes initialize inflate nothing, since setupViews builds the views in code.
        return 0;
    }

    @Override
    protected final void setupViews() {
        setBackgroundColor(Color.BLACK);
        imageView = new FLImageView(getContext());
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // the item's bar, over the image: Back here, its menu from DetailActivity
        FLActionBar actionBar = new FLActionBar(getContext());
        actionBar.setId(R.id.action_bar);
        addView(actionBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        actionBar.inflateHomeButton(true, true);
    }

    @Override
    public final boolean handleBack() {
        // Back is used up only while zoomed; at scale 1 the screen handles it.
        if (scale > 1f) {
            resetZoom();
            return true;
        }
        return false;
    }

    private void resetZoom() {
        scale = 1f;
        translateX = 0f;
        translateY = 0f;
        applyMatrix();
    }

    private void applyMatrix() {
        // Scaling happens about the view centre and the offset is added afterwards, so the offsets
        // are screen pixels and are not scaled.
        matrix.reset();
        matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        matrix.postTranslate(translateX, translateY);
        imageView.setImageMatrix(matrix);
    }

    /**
     * A second pointer is also taken, so a pinch that starts over the image reaches the detector.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // While zoomed the view keeps the touches to itself (moving the image).
        return ev.getPointerCount() > 1 || scale > 1f;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // No dragging during a pinch, so the two gestures do not both move the image.
                if (!scaleDetector.isInProgress() && scale > 1f) {
                    // keep the zoomed image over the whole view
                    float maxX = (scale - 1f) * getWidth() / 2f;
                    float maxY = (scale - 1f) * getHeight() / 2f;
                    // On a 1000-pixel-wide view at scale 2, maxX is 500: an offset of 450 plus a
                    // 100-pixel drag is clamped to 500.
                    translateX = Math.max(-maxX, Math.min(maxX, translateX + ev.getX() - lastX));
                    translateY = Math.max(-maxY, Math.min(maxY, translateY + ev.getY() - lastY));
                    applyMatrix();
                }
                // Updated even when not dragging, so the first drag after a pinch does not jump.
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming here.
        return true;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        // For example, scale 3.5 with a factor of 1.5 gives 5.25, which is clamped to 4.
        scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
        if (scale == 1f) {
            translateX = 0f;
            translateY = 0f;
        }
        // keep the zoomed image over the whole view at the new scale
        float maxX = (scale - 1f) * getWidth() / 2f;
        float maxY = (scale - 1f) * getHeight() / 2f;
        // Zooming out shrinks the bounds, so the old offsets are clamped again.
        translateX = Math.max(-maxX, Math.min(maxX, translateX));
        translateY = Math.max(-maxY, Math.min(maxY, translateY));
        applyMatrix();
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on to report onScale.
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
    }
}
