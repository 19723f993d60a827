/*
 * Shows a magazine cover tile whose image container is kept at a 0.85 width-to-height ratio and
 * centered in the tile. SectionItemTablet.bindItem fills the fields directly and registers this
 * view as a listener on the item's extras. onChanged then refreshes the subscribe button and
 * attribution on the main thread. onPageOffsetChange frees the image when the tile goes off screen
 * by swapping in a fresh FLImageView, and loads the image again when the tile comes back.
 */
package flipboard.gui.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.gui.FLButton;
import flipboard.gui.FLImageView;
import flipboard.gui.FLRelativeLayout;
import flipboard.gui.FLTextViewInterface;
import flipboard.gui.ItemView;
import flipboard.model.FeedItem;
import flipboard.model.Listener;
import flipboard.model.ObservableModel;
import flipboard.model.Picture;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;

import java.util.Collections;

/**
 * Cover Image tile that appears in the table of contents of magazines.
 */
public class SectionItemCoverImage extends FLRelativeLayout implements Listener, ItemView {

    Section section;
    FeedItem item;
    /**
     * The layout params, background and foreground are captured at inflate time so that a
     * replacement image view can be given the same position and look.
     */
    ViewGroup.LayoutParams imageLayoutParams;
    ViewGroup container;
    FLImageView imageView;
    FLImageView avatarView;
    FLTextViewInterface titleView;
    FLButton subscribeButton;
    FLTextViewInterface curatorView;
    FLTextViewInterface attributionView;
    /**
     * True while the image view is a blank replacement; when the tile returns on screen,
     * setImageOnView fills it again.
     */
    boolean imageRemoved;
    Drawable imageBackground;
    private Drawable imageForeground;
    /**
     * Set by SectionItemTablet.bindItem and reattached to every replacement image view.
     */
    View.OnClickListener imageClickListener;

    public SectionItemCoverImage(Context context) {
        this(context, null, 0);
    }

    public SectionItemCoverImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionItemCoverImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_section_tile_cover_image, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        container = (ViewGroup) findViewById(R.id.section_tile_container);
        imageView = (FLImageView) findViewById(R.id.image);
        imageLayoutParams = imageView.getLayoutParams();
        imageBackground = imageView.getBackground();
        imageForeground = imageView.getForeground();
        avatarView = (FLImageView) findViewById(R.id.avatar);
        titleView = (FLTextViewInterface) findViewById(R.id.title);
        curatorView = (FLTextViewInterface) findViewById(R.id.by_curator);
        attributionView = (FLTextViewInterface) findViewById(R.id.attribution);
        subscribeButton = (FLButton) findViewById(R.id.section_tile_subscribe);
    }

    @Override
    public final void onChanged(final ObservableModel model) {
        // Callbacks may arrive off the main thread, so the update is posted there. The model is
        // compared with the extras of the item bound at run time, so a callback for an earlier
        // item does nothing.
        FlipboardManager.instance.postToMainThread(new Runnable() {
            public void run() {
                if(item != null && model == item.extras) {
                    updateSubscribeButton();
                    updateAttribution();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Calculate padding to keep the section cover image at exactly the intended aspect ratio
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        final float ASPECT_RATIO = 0.85f; // width over height
        // The dimension that would overflow is shrunk. For example, width 340 and height 500: 500
        // * 0.85 = 425 > 340, so height becomes 340 / 0.85 = 400. With width 600 and height 500,
        // 425 is not greater than 600, so width becomes 425.
        if(height * ASPECT_RATIO > width) {
            int newHeight = (int)(width / ASPECT_RATIO);
            height = newHeight;
        } else {
            int newWidth = (int)(height * ASPECT_RATIO);
            width = newWidth;
        }

        // Resize font on the tile
        if(width / getResources().getDisplayMetrics().density > 280) {
            titleView.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.section_post_title_normal));

            subscribeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.button_text_size_large));
            int padding = getResources().getDimensionPixelSize(R.dimen.button_padding_horizontal_large);
            int paddingVertical = getResources().getDimensionPixelSize(R.dimen.button_padding_vertical_large);
            subscribeButton.setPadding(padding, paddingVertical, padding, paddingVertical);
        } else {
            titleView.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.section_post_title_small));

            subscribeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.button_text_size));
            avatarView.setVisibility(GONE);
            int paddingHorizontal = getResources().getDimensionPixelSize(R.dimen.button_padding_left);
            int paddingVertical = getResources().getDimensionPixelSize(R.dimen.button_padding_top);
            subscribeButton.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        }

        // The container is measured again at exactly the fitted size, replacing the measurement
        // super.onMeasure gave it.
        container.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Centers the container. For example, a 600 px wide tile with a 425 px container gives 300
        // - 212 = 88 as the left edge.
        final int paddingLeft = (r - l) / 2 - container.getMeasuredWidth() / 2;
        final int paddingTop = (b - t) / 2 - container.getMeasuredHeight() / 2;
        final int w = container.getMeasuredWidth() + paddingLeft;
        final int h = container.getMeasuredHeight() + paddingTop;
        container.layout(paddingLeft, paddingTop, w, h);
    }

    public final void updateAttribution() {
        String attributionKey = null;
        // Only the first attribution is used; when there is none, the current text is left as it
        // is.
        if(item.extras != null && item.extras.sectionInfo != null
                && item.extras.sectionInfo.attributions != null
                && item.extras.sectionInfo.attributions.size() > 0
                && item.extras.sectionInfo.attributions.get(0) != null) {
            attributionKey = item.extras.sectionInfo.attributions.get(0);
        }

        if(attributionKey != null) {
            attributionView.setText(attributionKey);
        }
    }

    // Always shows the image of the bound item; the argument is not used.
    void setImageOnView(FeedItem feedItem) {
        // Without a cover picture, the image is loaded from item.extras.description through
        // CoverImageCallback, which needs extras to be non-null.
        Picture img = item.getCoverImage();
        if (img != null) {
            imageView.setImage(img);
        } else {
            AndroidUtil.loadImageSources(Collections.singletonList(item.extras.description), new CoverImageCallback(this));
        }
    }

    final void updateSubscribeButton() {
        // The label depends on whether the current user has a subscribed section with that id.
        // Without a description the button is hidden, and nothing here shows it again.
        if (item.extras != null && item.extras.description != null) {
            Section sectionInToc = FlipboardManager.instance.currentUser.findSectionById(item.extras.description);
            if (sectionInToc != null && sectionInToc.isSubscribed()) {
                subscribeButton.setText(R.string.add_section_to_your_flipboard_confirmation);
            } else {
                subscribeButton.setText(R.string.add_section_to_toc_button_label);
            }
        } else {
            subscribeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPageOffsetChange(boolean onCurrentPage, int newPageOffset) {
        FlipboardManager.logUIThreadCheck("SectionItemCoverImage:onPageOffsetChange");
        if (AndroidUtil.isOnScreen(onCurrentPage, newPageOffset)) {
                // Reloads the image only if it was dropped earlier, so staying on screen does not
                // reload it again.
                if (imageRemoved) {
                    imageRemoved = false;
                    setImageOnView(item);
                }
        } else {
                if (!imageRemoved) {
                    imageRemoved = true;
                    // The replacement is built from the old view and put back at index 0 with the
                    // saved params, so it keeps its place beneath the container's other children.
                    container.removeView(imageView);
                    imageView = new FLImageView(getContext(), imageView);
                    imageView.setBackgroundDrawable(imageBackground);
                    imageView.setForeground(imageForeground);
                    imageView.setOnClickListener(imageClickListener);
                    container.addView(imageView, 0, imageLayoutParams);
                }
            }
        }
}
