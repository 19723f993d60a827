/*
 * Fills a video tile with its thumbnail, title and source domain, and tags the image and play
 * button with the item so click handling can find it. onFinishInflate sets the image view to fade
 * in, not scale and fit, and gives it a VideoImageCallback. It must run before setItem or
 * setImageUrl, which use the views it finds.
 */
package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLRelativeLayout;
import flipboard.gui.FLTextViewInterface;
import flipboard.gui.ScaleMode;
import flipboard.model.FeedItem;
import flipboard.util.FlipLog;

/**
 * Shows a video item's thumbnail with its play button, title and source.
 */
public class VideoDetailTabletView extends FLRelativeLayout implements SectionItemProvider {
    public static final FlipLog log = FlipLog.getLogger("videodetail");

    private FeedItem item;

    FLImageView imageView;
    private FLTextViewInterface titleView;
    private FLTextViewInterface sourceView;
    /**
     * Holds the full-size image URL taken from the item in setItem, or the URL last passed to
     * setImageUrl.
     */
    String imageUrl;
    String title;
    private View playButton;

    public VideoDetailTabletView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItem(FeedItem item) {
        this.item = item;
        this.imageUrl = item.getImageUrlFull();
        this.title = item != null && item.title2 != null ? item.title2 : null;
        // The image is loaded from the item itself; imageUrl only records the full-size URL.
        this.imageView.setImage(item);
        this.titleView.setText(title);
        this.imageView.setTag(item);
        this.playButton.setTag(item);
        this.sourceView.setText(item.getDomain());
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
        // Replaces both the stored URL and the image shown, leaving the title and tags unchanged.
        this.imageView.setImage(url);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (FLImageView) findViewById(R.id.image);
        imageView.setListener(new VideoImageCallback(this));
        imageView.setFade(true);
        imageView.setScaling(false);
        imageView.setAlign(ScaleMode.FIT);
        titleView = (FLTextViewInterface) findViewById(R.id.title);
        sourceView = (FLTextViewInterface) findViewById(R.id.source);
        playButton = findViewById(R.id.video_play_button);
   }

    @Override
    public FeedItem getItem() {
        return item;
    }
}
