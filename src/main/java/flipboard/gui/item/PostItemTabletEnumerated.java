/*
 * Shows one numbered post as a number label, a title and an excerpt. setNumber has to be called
 * before bindItem, because bindItem copies the current number into the label. onMeasure chooses
 * the arrangement from the orientation at measure time: in landscape the number sits left of the
 * text, otherwise above it. layoutMode carries that choice to onLayout. onFinishInflate casts the
 * context to Activity to register the view for a context menu.
 */
package flipboard.gui.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLStaticTextView;
import flipboard.model.FeedItem;
import flipboard.service.Section;

public class PostItemTabletEnumerated extends ViewGroup implements ItemBinder {
    FLStaticTextView titleView;
    FLStaticTextView excerptView;
    FLStaticTextView numberView;
    FeedItem item;
    private int number;
    private int layoutMode;

    /**
     * The field initializer runs before the constructor body, so spacing is already set when it is
     * used as padding on large screens.
     */
    private final int spacing = getResources().getDimensionPixelSize(R.dimen.item_space);


    public PostItemTabletEnumerated(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(FlipboardApplication.instance.isLargeScreen()) {
            setPadding(spacing, spacing, spacing, spacing);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((Activity) getContext()).registerForContextMenu(this);
        titleView = (FLStaticTextView) findViewById(R.id.title);
        excerptView = (FLStaticTextView) findViewById(R.id.excerpt);
        numberView = (FLStaticTextView) findViewById(R.id.post_number);
    }


    @Override
    public final void bindItem(Section section, FeedItem item) {
        this.item = item;
        setTag(item);

        String title = item.getTitleText();
        titleView.setText(title);

        excerptView.setText(item.getSubtitleLine());
        // The label shows 0 if setNumber was never called.
        numberView.setText(String.valueOf(number));
    }

    public void setNumber(int n) {
        number = n;
    }

    @Override
    public FeedItem getItem() {
        return item;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        // The number is measured without limits so it takes its natural size, and that size is
        // then subtracted from the text area.
        numberView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));

        width = width - getPaddingLeft() - getPaddingRight();
        height = height - getPaddingTop() - getPaddingBottom();

        // In landscape the text loses the number's width plus spacing. Otherwise it loses the
        // number's height, with no extra spacing.
        if(FlipboardApplication.instance.landscape) {
            layoutMode = SearchType.HORIZONTAL;
            width -= numberView.getMeasuredWidth() + spacing;
        } else {
            layoutMode = SearchType.VERTICAL;
            height -= numberView.getMeasuredHeight();
        }

        titleView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        // The excerpt gets whatever height the title and one spacing leave. AT_MOST lets both
        // views be smaller than their limit.
        height -= titleView.getMeasuredHeight() + spacing;

        excerptView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = left + numberView.getMeasuredWidth();
        int bottom = top + numberView.getMeasuredHeight();
        numberView.layout(left, top, right, bottom);

        // This mirrors the branch in onMeasure: in horizontal mode the text starts right of the
        // number, otherwise below it.
        if(layoutMode == SearchType.HORIZONTAL) {
            left = right + spacing;
        } else {
            top = bottom;
        }
        bottom = top + titleView.getMeasuredHeight();
        titleView.layout(left, top, left + titleView.getMeasuredWidth(), bottom);
        top = bottom + spacing;
        excerptView.layout(left, top, left + excerptView.getMeasuredWidth(), top + excerptView.getMeasuredHeight());
    }
}
