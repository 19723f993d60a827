/*
 * Measures and lays out a section header row: either a text title or a title image, followed by
 * the drop arrow, all in one line. The text title shrinks its font to fit the available width but
 * never below the minimum size read from resources. Layout mirrors the order for right-to-left
 * locales.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.util.AndroidUtil;

/**
 * Contains the section title and its options arrow
 */
public class SectionTitleView extends ViewGroup {
    private View titleView;
    private View titleImageView;
    private View dropArrowView;
    /**
     * Minimum title text size in pixels, read once from the header_title_minimum dimension.
     */
    private final int minTitleHeight;

    public SectionTitleView(Context context) {
        this(context, null);
    }

    public SectionTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        minTitleHeight = getResources().getDimensionPixelSize(R.dimen.header_title_minimum);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.header_title);
        titleImageView = findViewById(R.id.header_title_image);
        dropArrowView = findViewById(R.id.header_drop_arrow);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // xpad collects horizontal padding plus the arrow's width, the space the title cannot use.
        int xpad = getPaddingLeft() + getPaddingRight();
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (dropArrowView.getVisibility() != GONE) {
            // The arrow is measured with the parent's own specs, and its height becomes the row
            // height when the height is not exact.
            dropArrowView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        xpad += dropArrowView.getMeasuredWidth();
        int titleHeight = dropArrowView.getMeasuredHeight();
        int availableWidth = measuredWidth - xpad;

        int titleWidth;
        if (titleView.getVisibility() == VISIBLE) {
            // The title is first measured at its natural width to see whether it fits.
            titleView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            if (titleView.getMeasuredWidth() > availableWidth) {
                // Shrink the text so the title fits, but not below the minimum size
                double oldTextSize = ((FLTextViewInterface) titleView).getTextSize();
                // The text size scales by availableWidth over the measured width. E.g. a 40px
                // title measuring 400px wide with 300px available becomes 30px, then is raised to
                // minTitleHeight if smaller, so the text can still overflow the width.
                int newTextSize = (int) ((oldTextSize * availableWidth) / titleView.getMeasuredWidth());
                ((FLTextViewInterface) titleView).setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(newTextSize, minTitleHeight));
                titleView.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST), heightMeasureSpec);
            }
            titleWidth = titleView.getMeasuredWidth();
            titleWidth += xpad;
        } else {
            // Without a visible text title, the image title is used instead and capped at the
            // available width.
            titleImageView.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST), heightMeasureSpec);
            titleWidth = titleImageView.getMeasuredWidth();
            titleWidth += xpad;
        }

        // Width and height are only computed from the content when the parent does not force an
        // exact size.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            measuredWidth = titleWidth;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            measuredHeight = titleHeight;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int right = r - l - getPaddingRight();
        int height = b - t;

        if (titleView.getVisibility() == VISIBLE) {
            // Titles are centered vertically, then the remaining edge moves past them so the arrow
            // follows the title.
            int top = (height - titleView.getMeasuredHeight()) / 2;
            // In right-to-left layouts the title goes at the right edge and the arrow to its left.
            if (AndroidUtil.isRtl()) {
                titleView.layout(right - titleView.getMeasuredWidth(), top, right, top + titleView.getMeasuredHeight());
                right -= titleView.getMeasuredWidth();
            } else {
                titleView.layout(left, top, left + titleView.getMeasuredWidth(), top + titleView.getMeasuredHeight());
                left += titleView.getMeasuredWidth();
            }
        } else {
            int top = (height - titleImageView.getMeasuredHeight()) / 2;
            if (AndroidUtil.isRtl()) {
                titleImageView.layout(right - titleImageView.getMeasuredWidth(), top, right, top + titleImageView.getMeasuredHeight());
                right -= titleImageView.getMeasuredWidth();
            } else {
                titleImageView.layout(left, top, left + titleImageView.getMeasuredWidth(), top + titleImageView.getMeasuredHeight());
                left += titleImageView.getMeasuredWidth();
            }
        }

        if (dropArrowView.getVisibility() != GONE) {
            if (AndroidUtil.isRtl()) {
                // The arrow is aligned to the bottom of the row, not centered.
                dropArrowView.layout(right - dropArrowView.getMeasuredWidth(),
                        height - dropArrowView.getMeasuredHeight(),
                        right, height);
            } else {
                dropArrowView.layout(left, height - dropArrowView.getMeasuredHeight(),
                        left + dropArrowView.getMeasuredWidth(),
                        height);
            }
        }
    }

}
