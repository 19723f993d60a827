/*
 * Shows the images of an album's sub-items in a grid picked by an AlbumTemplate, with the
 * attribution below them. bindItem throws away the previous image views, chooses a template from
 * the image count and the view's current shape, and adds one FLImageView per cell, up to the
 * count. onMeasure and onLayout then scale each template cell to the image area, which is the
 * padded area minus the attribution's measured height. The template and imageViews are shared
 * between these methods, and cells are indexed by image position.
 */
package flipboard.gui.section.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.ItemView;
import flipboard.gui.item.ItemBinder;
import flipboard.gui.section.Attribution;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/**
 * The view of an album on a section page (layout item_album_tablet): the images of the album's
 * sub-items arranged by an AlbumTemplate, with the attribution under them.
 */
public class AlbumItem extends ViewGroup implements ItemBinder, ItemView {
    /**
     * Where the images of an album go: one rectangle (fractions of the image area) per image.
     */
    public static final class AlbumTemplate {
        /**
         * Each RectF holds fractions from 0 to 1 of the image area, as left, top, right and
         * bottom.
         */
        final RectF[] cells;

        AlbumTemplate(RectF... cells) {
            this.cells = cells;
        }

        /**
         * The number of images the template shows.
         */
        public int getItemCount() {
            return cells.length;
        }

        /**
         * The template for count images in an area wider than high (landscape) or not.
         */
        static AlbumTemplate forCount(int count, boolean landscape) {
            // Counts above four fall to the four-quadrant default, so only four images appear. For
            // example, three images in landscape give one cell 60% wide at full height, and two
            // cells stacked in the right 40%.
            switch (Math.min(count, 4)) {
                case 0:
                case 1:
                    return new AlbumTemplate(new RectF(0, 0, 1, 1));
                case 2:
                    return landscape ? new AlbumTemplate(new RectF(0, 0, 0.5f, 1), new RectF(0.5f, 0, 1, 1))
                            : new AlbumTemplate(new RectF(0, 0, 1, 0.5f), new RectF(0, 0.5f, 1, 1));
                case 3:
                    return landscape ? new AlbumTemplate(new RectF(0, 0, 0.6f, 1), new RectF(0.6f, 0, 1, 0.5f), new RectF(0.6f, 0.5f, 1, 1))
                            : new AlbumTemplate(new RectF(0, 0, 1, 0.6f), new RectF(0, 0.6f, 0.5f, 1), new RectF(0.5f, 0.6f, 1, 1));
                default:
                    return new AlbumTemplate(new RectF(0, 0, 0.5f, 0.5f), new RectF(0.5f, 0, 1, 0.5f),
                            new RectF(0, 0.5f, 0.5f, 1), new RectF(0.5f, 0.5f, 1, 1));
            }
        }
    }

    final List<FLImageView> imageViews = new ArrayList<FLImageView>();
    Attribution attribution;
    View flipItButton;
    FeedItem item;
    Section section;
    /**
     * Starts with a single cell, so a template exists before the first bind. With imageViews
     * empty, no cell is read during layout.
     */
    private AlbumTemplate template = AlbumTemplate.forCount(1, true);
    /**
     * The gap between cells, in pixels. It is read from resources in onFinishInflate.
     */
    private int spacing;

    public AlbumItem(Context context) {
        super(context);
    }

    public AlbumItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // a long press opens the item's action menu (SectionTabletActivity.onCreateContextMenu)
        ((Activity) getContext()).registerForContextMenu(this);
        spacing = getResources().getDimensionPixelSize(R.dimen.item_space_mini);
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
     * The template the album is shown with.
     */
    public final AlbumTemplate getAlbumTemplate() {
        return template;
    }

    @Override
    public void bindItem(Section section, FeedItem item) {
        this.section = section;
        this.item = item;
        // The views of a previous bind are removed, so rebinding does not stack old images under
        // the new ones.
        for (FLImageView view : imageViews) {
            removeView(view);
        }
        imageViews.clear();
        int count = item.albumItems != null ? item.albumItems.size() : 0;
        // Before the first layout, width and height are both 0, so 0 >= 0 picks the landscape
        // template.
        template = AlbumTemplate.forCount(count, getWidth() >= getHeight());
        // The loop stops at the smaller of cell count and image count. So imageViews.size() never
        // exceeds cells.length, which onMeasure and onLayout index by image position. With no
        // images, the one-cell template gets no view.
        for (int i = 0; i < template.getItemCount() && i < count; i++) {
            FLImageView imageView = new FLImageView(getContext());
            imageView.setImage(item.albumItems.get(i));
            imageViews.add(imageView);
            // Inserting at index i keeps the images ahead of the inflated children, such as the
            // attribution.
            addView(imageView, i);
        }
        if (attribution != null) {
            attribution.bindItem(section, item);
        }
        // The template and children may have changed, so measure and layout must run again.
        requestLayout();
    }

    @Override
    public FeedItem getItem() {
        return item;
    }

    @Override
    public void onPageOffsetChange(boolean onScreen, int offset) {
        for (FLImageView imageView : imageViews) {
            ((ItemView) imageView).onPageOffsetChange(onScreen, offset);
        }
    }

    private int imageAreaHeight(int height) {
        // This uses the attribution's measured height, so it gives the right area only after the
        // attribution has been measured in onMeasure.
        int attributionHeight = attribution != null && attribution.getVisibility() != View.GONE ? attribution.getMeasuredHeight() : 0;
        return Math.max(0, height - getPaddingTop() - getPaddingBottom() - attributionHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int areaWidth = width - getPaddingLeft() - getPaddingRight();
        if (attribution != null && attribution.getVisibility() != View.GONE) {
            // Measured before the images, because imageAreaHeight reads its measured height.
            attribution.measure(MeasureSpec.makeMeasureSpec(areaWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
        int areaHeight = imageAreaHeight(height);
        for (int i = 0; i < imageViews.size(); i++) {
            RectF cell = template.cells[i];
            // For example, take areaWidth 600, areaHeight 400 and spacing 4 with two landscape
            // cells. Each image is measured at 300 - 4 = 296 wide and 400 - 4 = 396 high, clamped
            // at 0.
            imageViews.get(i).measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, (int) (cell.width() * areaWidth) - spacing), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, (int) (cell.height() * areaHeight) - spacing), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int areaWidth = width - getPaddingLeft() - getPaddingRight();
        int areaHeight = imageAreaHeight(height);
        for (int i = 0; i < imageViews.size(); i++) {
            RectF cell = template.cells[i];
            // Only cells away from the left or top edge are shifted by spacing. In the example,
            // the first image spans 0 to 296 and the second 304 to 600, past the left padding.
            int left = getPaddingLeft() + (int) (cell.left * areaWidth) + (cell.left > 0 ? spacing : 0);
            int top = getPaddingTop() + (int) (cell.top * areaHeight) + (cell.top > 0 ? spacing : 0);
            FLImageView view = imageViews.get(i);
            view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        }
        if (attribution != null && attribution.getVisibility() != View.GONE) {
            // The attribution starts right under the image area, at the padded left edge.
            int top = getPaddingTop() + areaHeight;
            attribution.layout(getPaddingLeft(), top, getPaddingLeft() + attribution.getMeasuredWidth(), top + attribution.getMeasuredHeight());
        }
    }
}
