package flipboard.gui.section.item;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.ItemView;
import flipboard.gui.item.ItemBinder;
import flipboard.gui.section.Attribution;
import flipboard.model.FeedItem;
import flipboard.model.Picture;
import flipboard.service.Section;

/**
 * The view of an image or video item on a section page (layout item_image_tablet): the image, and
 * the attribution under it, or over it when the image fills the whole item (full bleed).
 */
public class ImageItem extends ViewGroup implements ItemBinder, ItemView {
    FLImageView imageView;
    Attribution attribution;
    View flipItButton;
    FeedItem item;
    Section section;
    boolean inverted;
    boolean fullBleed;
    boolean oneUp;

    public ImageItem(Context context) {
        super(context);
    }

    public ImageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // a long press opens the item's action menu (SectionTabletActivity.onCreateContextMenu)
        ((Activity) getContext()).registerForContextMenu(this);
        imageView = new FLImageView(getContext());
        addView(imageView, 0);
        View attributionView = findViewById(R.id.attribution);
        if (attributionView instanceof Attribution) {
            attribution = (Attribution) attributionView;
        }
        flipItButton = findViewById(R.id.flip_it_button);
        if (flipItButton != null) {
            flipItButton.setVisibility(View.GONE);
        }
    }

    /**
     * True when the image of item suits a slot of slotWidth x slotHeight (fractions of the screen,
     * or pixels) well enough to fill it: about the slot's shape and at least 60% of its width.
     */
    public static boolean isFullBleed(FeedItem item, float slotWidth, float slotHeight) {
        Picture image = item != null ? item.findImage() : null;
        if (image == null || image.width <= 0 || image.height <= 0 || slotWidth <= 0 || slotHeight <= 0) {
            return false;
        }
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float width = slotWidth <= 1f ? slotWidth * metrics.widthPixels : slotWidth;
        float height = slotHeight <= 1f ? slotHeight * metrics.heightPixels : slotHeight;
        float shape = ((float) image.width / image.height) / (width / height);
        return shape > 0.75f && shape < 1.33f && image.width >= width * 0.6f;
    }

    /**
     * Light text and icons over a dark background.
     */
    public final void setInverted(boolean inverted) {
        this.inverted = inverted;
        if (attribution != null) {
            attribution.setInverted(inverted || fullBleed);
        }
    }

    public final void setIsFullBleed(boolean fullBleed) {
        this.fullBleed = fullBleed;
        if (attribution != null) {
            attribution.setInverted(inverted || fullBleed);
        }
        requestLayout();
    }

    /**
     * Set when the image is alone on its page; it is then centred with room around it.
     */
    public final void setIsOneUp(boolean oneUp) {
        this.oneUp = oneUp;
        requestLayout();
    }

    /**
     * True when the image is framed (not full bleed).
     */
    public final boolean hasBorder() {
        return !fullBleed;
    }

    @Override
    public void bindItem(Section section, FeedItem item) {
        this.section = section;
        this.item = item;
        imageView.setImage(item);
        if (attribution != null) {
            attribution.bindItem(section, item);
        }
    }

    @Override
    public FeedItem getItem() {
        return item;
    }

    @Override
    public void onPageOffsetChange(boolean onScreen, int offset) {
        ((ItemView) imageView).onPageOffsetChange(onScreen, offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int attributionHeight = 0;
        if (attribution != null && attribution.getVisibility() != View.GONE) {
            attribution.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            attributionHeight = attribution.getMeasuredHeight();
        }
        if (flipItButton != null && flipItButton.getVisibility() != View.GONE) {
            flipItButton.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
        int imageWidth;
        int imageHeight;
        if (fullBleed) {
            imageWidth = width;
            imageHeight = height;
        } else {
            imageWidth = width - getPaddingLeft() - getPaddingRight();
            imageHeight = height - getPaddingTop() - getPaddingBottom() - attributionHeight;
            if (oneUp) {
                // alone on the page: keep a margin around the image
                int margin = getResources().getDimensionPixelSize(R.dimen.item_space);
                imageWidth -= 2 * margin;
                imageHeight -= 2 * margin;
            }
        }
        imageView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, imageWidth), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, imageHeight), MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int imageLeft = fullBleed ? 0 : (width - imageView.getMeasuredWidth()) / 2;
        int imageTop = fullBleed ? 0 : getPaddingTop() + (oneUp ? getResources().getDimensionPixelSize(R.dimen.item_space) : 0);
        imageView.layout(imageLeft, imageTop, imageLeft + imageView.getMeasuredWidth(), imageTop + imageView.getMeasuredHeight());
        if (attribution != null && attribution.getVisibility() != View.GONE) {
            // under the image, or over its bottom when the image fills the item
            int bottom = height - getPaddingBottom();
            attribution.layout(getPaddingLeft(), bottom - attribution.getMeasuredHeight(), getPaddingLeft() + attribution.getMeasuredWidth(), bottom);
        }
        if (flipItButton != null && flipItButton.getVisibility() != View.GONE) {
            int right = width - getPaddingRight();
            flipItButton.layout(right - flipItButton.getMeasuredWidth(), getPaddingTop(), right, getPaddingTop() + flipItButton.getMeasuredHeight());
        }
    }
}
