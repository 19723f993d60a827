/*
 * Shows a feed item's full-size image with its caption and domain, plus a play button for video
 * items. onFinishInflate looks up the child views and sets up the image with fading, fit
 * alignment, no scaling and a listener. setItem and setImageUrl use those views, so they work only
 * after inflation.
 */
package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLRelativeLayout;
import flipboard.gui.FLTextViewInterface;
import flipboard.gui.ScaleMode;
import flipboard.model.FeedItem;
import flipboard.util.FlipLog;

public class ImageDetailTabletView extends FLRelativeLayout implements SectionItemProvider {
    public static final FlipLog logger = FlipLog.getLogger("imagedetail");
    FLImageView image;
    private FLTextViewInterface titleView;
    private FLTextViewInterface sourceView;
    private ImageButton videoPlayButton;
    String imageUrl;
    /**
     * The caption string, or null if the item has none.
     */
    String caption;
    private FeedItem item;

    public ImageDetailTabletView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    @Override
    public FeedItem getItem() {
        return item;
    }

    /**
     * Binds the item's image, caption and domain. The play button is made visible and tagged with
     * the item only when the item type is "video".
     */
    public void setItem(FeedItem item) {
        this.item = item;
        imageUrl = item.getImageUrlFull();
        this.caption = item != null && item.title2 != null ? item.title2 : null;
        image.setImage(item);
        titleView.setText(caption);
        image.setTag(item);
        sourceView.setText(item.getDomain());
        if (item.itemType.equals("video")) {
            videoPlayButton.setVisibility(View.VISIBLE);
            videoPlayButton.setTag(item);
        }
    }

    /**
     * Replaces the displayed image source without changing the bound item.
     */
    public void setImageUrl(String src) {
        imageUrl = src;
        image.setImage(imageUrl);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        image = (FLImageView) findViewById(R.id.image);
        image.setListener(new ImageDetailImageListener(this));
        image.setFade(true);
        image.setScaling(false);
        image.setAlign(ScaleMode.FIT);
        titleView = ((FLTextViewInterface)findViewById(R.id.title));
        sourceView = ((FLTextViewInterface)findViewById(R.id.source));
        videoPlayButton = ((ImageButton) findViewById(R.id.video_play_button));
    }
}
