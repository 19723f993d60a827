/*
 * Shows one cover image and, once its bitmap is ready, runs a one-second fade-in followed by a
 * slow zoom or pan. The choice depends on how the image's aspect ratio compares to the view's. The
 * shared CoverPage holds the last motion type (scrollOffset) and pan direction (tileIndex), so
 * successive images alternate between zooming and panning and between pan directions. Just before
 * the motion finishes, a ClearTileRunnable is posted so the page can move to its next cover.
 */
package flipboard.gui.toc;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import flipboard.app.FlipboardApplication;
import flipboard.gui.FLImageView;
import flipboard.gui.ScaleMode;
import flipboard.io.FLBitmap;
import flipboard.model.FeedItem;
import flipboard.model.Picture;
import flipboard.service.FlipboardManager;

final class CoverImageView extends FLImageView {
    final CoverPage page;
    FeedItem item;

    @TargetApi(11)
    CoverImageView(CoverPage page, Context context) {
        super(context);
        this.page = page;

        setAlign(ScaleMode.FIT);
        setScaling(false);
        // setLayerType exists from API 11, hence the TargetApi marker; the view renders through a
        // hardware layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public final void setImage(FeedItem item) {
        // Kept so onSourceReady can use the item's declared dimensions and focus point.
        this.item = item;
        super.setImage(item);
    }

    @Override
    @TargetApi(11)
    public final void onSourceReady(FLBitmap flBitmap) {
        AnimationSet set = new AnimationSet(true);

        final float x, y, scale;

        final Animation transformAnimation;

        // Loading fade in
        Animation loadingInAnimation = new AlphaAnimation(0f, 1f);
        loadingInAnimation.setAnimationListener(new CoverPageListener(this));
        loadingInAnimation.setDuration(1000);
        set.addAnimation(loadingInAnimation);

        // Prefers the item's declared size over the decoded bitmap size; a null item falls back to
        // the bitmap.
        float imageWidth, imageHeight;
        if (item != null) {
            imageWidth = item.getImageWidth();
            imageHeight = item.getImageHeight();
        } else {
            imageWidth = flBitmap.getWidth();
            imageHeight = flBitmap.getHeight();
        }

        // Unknown or non-positive dimensions give a ratio of 0.
        float imageRatio = (imageWidth > 0 && imageHeight > 0) ? imageWidth / imageHeight : 0;
        float containerRatio = getMeasuredWidth() / (float) getMeasuredHeight();
        float diff = Math.abs(imageRatio - containerRatio);

        // scale is the factor that grows the fitted image until it covers the view. Example: a
        // 1000x500 view (ratio 2) with an 800x800 image (ratio 1) gives scale = (1000/800*800)/500
        // = 2.0.
        if (containerRatio > imageRatio) {
            scale = ((getWidth() / imageWidth) * imageHeight) / (float) getHeight();
        } else {
            scale = ((getHeight() / imageHeight) * imageWidth) / (float) getWidth();
        }
        int duration = 0;
        // Zoom is chosen only when the previous cover did not zoom and the ratios are close:
        // always if diff < 0.2, and in about 80% of cases if diff < 1.0. Example: image ratio 1.5
        // in a 1.6 view gives diff 0.1, so it zooms; otherwise it pans.
        if (page.scrollOffset != AnimationType.SCALE && (diff < 0.2 || (diff < 1.0f && Math.random() > 0.2))) {
            if (FlipboardApplication.instance.isTablet()) {
                duration = 5000;
            } else {
                duration = 7000;
            }
            // Adds a random 0.25 to 0.75 on top of the covering scale, so both ends of the zoom
            // still cover the view.
            float targetScale = scale + (float) (Math.random() / 2 + 0.25);

            // check for focus point
            float pivotX = 0.5f, pivotY = 0.5f;
            Picture image = item != null ? item.findImage() : null;
            PointF focusPoint = image != null ? image.getFocusPoint() : null;
            if (focusPoint != null) {
                pivotX = focusPoint.x;
                pivotY = focusPoint.y;
            }

            // A coin flip decides between zooming in and zooming out.
            if (Math.random() > 0.5) {
                transformAnimation = new ScaleAnimation(scale, targetScale, scale, targetScale, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
            } else {
                transformAnimation = new ScaleAnimation(targetScale, scale, targetScale, scale, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
            }
            page.scrollOffset = AnimationType.SCALE;
        } else {
            if (FlipboardApplication.instance.isTablet()) {
                duration = 5500;
            } else {
                duration = 9000;
            }
            // An image wider than the view pans horizontally, and any other image pans vertically.
            // The shift is scale - 1 of the view's own size, and tileIndex flips so the next pan
            // runs the other way.
            if (imageRatio > containerRatio) {
                if (page.tileIndex == SlideDirection.BACKWARD) {
                    transformAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, scale - 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
                    page.tileIndex = SlideDirection.FORWARD;
                } else {
                    transformAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, scale - 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
                    page.tileIndex = SlideDirection.BACKWARD;
                }
                x = scale;
                y = scale;
                // Holds a constant scale before, during and after the pan, so the image stays
                // enlarged enough to cover the view; the pivot sits on the right edge.
                Animation scaleAnimation = new ScaleAnimation(x, y, x, y, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f);
                page.scrollOffset = AnimationType.PAN_HORIZONTAL;
                scaleAnimation.setFillBefore(true);
                scaleAnimation.setFillAfter(true);
                set.addAnimation(scaleAnimation);
            } else {
                if (page.tileIndex == SlideDirection.BACKWARD) {
                    transformAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, scale - 1f);
                    page.tileIndex = SlideDirection.FORWARD;
                } else {
                    transformAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, scale - 1f, Animation.RELATIVE_TO_SELF, 0f);
                    page.tileIndex = SlideDirection.BACKWARD;
                }
                x = scale;
                y = scale;
                Animation scaleAnimation = new ScaleAnimation(x, y, x, y, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
                page.scrollOffset = AnimationType.PAN_VERTICAL;
                scaleAnimation.setFillBefore(true);
                scaleAnimation.setFillAfter(true);
                set.addAnimation(scaleAnimation);
            }
            transformAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        }

        // The motion waits 1000 ms for the fade-in and keeps its first and last frames applied.
        transformAnimation.setDuration(duration);
        transformAnimation.setStartOffset(1000);
        transformAnimation.setFillBefore(true);
        transformAnimation.setFillAfter(true);
        set.addAnimation(transformAnimation);

        set.setFillAfter(true);
        set.setFillBefore(true);
        startAnimation(set);
        setVisibility(VISIBLE);

        // Fires 200 ms before the motion ends. Example: a phone zoom gives 1000 + 7000 - 200 =
        // 7800 ms.
        long pageClearDelay = 1000 + duration - 200;
        FlipboardManager.instance.postDelayedToMain(pageClearDelay, new ClearTileRunnable(this));
    }
}
