/*
 * Tablet view for a video item that shows an image and an attribution. Binding stores the item,
 * tags the view with it and loads the image. As the page moves, the image view is swapped for a
 * fresh one when off screen and the image is reloaded when back on screen. imageDetached tracks
 * which state holds, so each change of visibility acts only once.
 */
package flipboard.gui.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLRelativeLayout;
import flipboard.gui.ItemView;
import flipboard.gui.section.AttributionPhone;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;

/**
 * This is a widget to display an video item.
 */
 public class VideoItemTablet extends FLRelativeLayout implements ItemView, ItemBinder {
    FLImageView imageView;
    AttributionPhone attribution;
    FeedItem item;

    /**
     * Whether the image view has been replaced by an empty one and no longer shows the item's image.
     */
    private boolean imageDetached = true;
    private ViewGroup.LayoutParams imageLayoutParams;
    private Drawable imageBackground;

    public VideoItemTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets children draw into the padding area.
        setClipToPadding(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((Activity) getContext()).registerForContextMenu(this);
        imageView = (FLImageView) findViewById(R.id.image);
        // The inflated image view's layout params and background are saved once, so each
        // replacement view gets the same ones.
        imageLayoutParams = imageView.getLayoutParams();
        imageBackground = imageView.getBackground();
        attribution = (AttributionPhone) findViewById(R.id.attribution);
    }

    @Override
    public final void bindItem(Section section, FeedItem item) {
        this.item = item;
        setTag(item);
        // The image is loaded only when an image view exists, while attribution is used without a
        // check.
        if (imageView != null) {
            imageView.setImage(item);
        }
        attribution.bindItem(section, item);
    }

    @Override
    public FeedItem getItem() {
        return this.item;
    }

    @Override
    public final void onPageOffsetChange(boolean isVisible, int leftOffset) {
        FlipboardManager.instance.logUIThreadCheck("VideoItemTablet:onPageOffsetChange");
        if (AndroidUtil.isOnScreen(isVisible, leftOffset)) {
            // imageDetached starts true, so the first on-screen call loads the image again even
            // after bindItem has set it.
            if (imageDetached) {
                imageDetached = false;
                imageView.setImage(item);
            }
        } else {
            if (!imageDetached) {
                imageDetached = true;
                // The old view is removed and a new one built from it is added at index 0, keeping
                // it behind the other children with the saved params and background.
                removeView(imageView);
                imageView = new FLImageView(getContext(), imageView);
                imageView.setBackgroundDrawable(imageBackground);
                addView(imageView, 0, imageLayoutParams);
            }
        }
    }
}
