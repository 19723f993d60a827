/*
 * Lays out up to four pictures as an album page of FLImageView children, with cells taken from a
 * PageLayout. setImages picks the pictures and the layout type, then builds one child per picture
 * and hands it the picture's known size. bindImages then gives each child a URL. onMeasure and
 * onLayout turn each cell's fractional rectangle into pixels, with a margin between cells.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.model.Picture;

import java.util.ArrayList;
import java.util.List;

public class FLImageViewGroup extends ViewGroup {
    /**
     * Holds the chosen pictures and layout type; its cells are fractions of this group's size.
     */
    private final PageLayout pageLayout = new PageLayout();
    private final List<FLImageView> imageViews = new ArrayList<FLImageView>();
    private final int margin;
    private final int backgroundColor;

    public FLImageViewGroup(Context context, AttributeSet as) {
        super(context, as);
        margin = getResources().getDimensionPixelSize(R.dimen.section_item_album_photo_margin);
        backgroundColor = getResources().getColor(R.color.lightgray_background);
    }

    /**
     * Rebuilds children from the other group's pictures; nothing loads until bindImages is called.
     */
    public FLImageViewGroup(Context context, FLImageViewGroup other) {
        super(context);
        this.margin = other.margin;
        this.backgroundColor = other.backgroundColor;
        setImages(other.pageLayout.items);
    }

    public void setImages(List<Picture> images) {
        // Old children are dropped before the new set is built.
        imageViews.clear();
        removeAllViews();

        pageLayout.items.clear();
        if (images != null && !images.isEmpty()) {
            // Two pictures show only the first, giving a single layout; more than four keep the
            // first four.
            if (images.size() == 2) {
                pageLayout.items.add(images.get(0));
            } else if (images.size() > 4) {
                pageLayout.items.addAll(images.subList(0, 4));
            } else {
                pageLayout.items.addAll(images);
            }

            int count = pageLayout.items.size();
            // For two or three items, an aspect ratio of 1.6 or more on the first picture counts
            // as landscape.
            boolean land = (pageLayout.items.get(0).aspectRatio() >= 1.6f);
            final PageLayoutType layout;
            switch (count) {
                case 1:
                    layout = PageLayoutType.SINGLE;
                    break;
                case 2:
                    layout = land ? PageLayoutType.DOUBLE_LAND : PageLayoutType.DOUBLE_PORT;
                    break;
                case 3:
                    layout = land ? PageLayoutType.TRIPLE_ONE_LAND_TWO_PORT : PageLayoutType.TRIPLE_ONE_PORT_TWO_LAND;
                    break;
                default:
                    layout = PageLayoutType.QUAD;
            }
            pageLayout.layout = layout;
        }

        int count = pageLayout.getCount();
        for (int i = 0; i < count; i++) {
            FLImageView view = new FLImageView(getContext());
            view.setFade(true);
            view.setRecycle(true);
            view.setBackgroundColor(backgroundColor);
            addView(view);

            imageViews.add(view);

            Picture image = pageLayout.getItem(i);
            // No-crop pictures are fitted rather than filled, and each child gets the picture's
            // own size before any URL is bound.
            if (image.isNoCrop()) {
                view.setAlign(ScaleMode.FIT);
            }
            view.setSize(image.width, image.height);
        }
    }

    /**
     * Needs setImages first, since it indexes the children built there; each child picks a URL
     * sized to its measured size, or to the display if not yet measured.
     */
    public final void bindImages() {
        int count = pageLayout.getCount();
        for (int i = 0; i < count; i++) {
            imageViews.get(i).setImageBestFit(pageLayout.getItem(i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthSpec = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpec = MeasureSpec.getMode(heightMeasureSpec);

        int count = pageLayout.getCount();
        // A single picture takes the parent's specs as given, and the group adopts the child's
        // size.
        if (count == 1) {
            View child = imageViews.get(0);
            child.measure(MeasureSpec.makeMeasureSpec(width, widthSpec),
                    MeasureSpec.makeMeasureSpec(height, heightSpec));
            setMeasuredDimension(child.getMeasuredWidth(), child.getMeasuredHeight());
        } else {
            for (int i = 0; i < count; i++) {
                ImageCell cell = pageLayout.getRegion(i);

                // With width 1000 and a cell at left 0.5 and width 0.5, left is 500 and childWidth
                // is 500, clamped to 1000 - 500, then reduced by the margin because the cell is
                // not at the left edge.
                int childWidth = (int) (cell.width * width);
                int childHeight = (int) (cell.height * height);
                int left = (int) (cell.left * width);
                int top = (int) (cell.top * height);

                childWidth = Math.min(width - left, childWidth);
                childHeight = Math.min(height - top, childHeight);
                if (cell.left > 0) {
                    childWidth -= margin;
                }
                if (cell.top > 0) {
                    childHeight -= margin;
                }

                View child = imageViews.get(i);
                child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            }

            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;

        int count = pageLayout.getCount();
        for (int i = 0; i < count; i++) {
            View child = imageViews.get(i);
            ImageCell cell = pageLayout.getRegion(i);

            int x = (int) (cell.left * width);
            // Cells away from the edge shift by the margin that onMeasure subtracted, so with
            // margin 4 the cell above starts at 504 and ends at 1000, leaving a 4px gap.
            if (cell.left > 0) {
                x += margin;
            }

            int y = (int) (cell.top * height);
            if (cell.top > 0) {
                y += margin;
            }

            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
