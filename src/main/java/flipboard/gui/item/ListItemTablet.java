package flipboard.gui.item;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.FlipLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stacks one row per child status. When rows overflow it trims text lines, and it spreads leftover
 * height as even gaps.
 */
public class ListItemTablet extends ViewGroup implements ItemBinder {

    int spacing;

    private View.OnClickListener clickListener;

    public ListItemTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void bindItem(Section section, FeedItem item) {
        for (FeedItem status : item.childItems) {
            ListItemTablet$ListItem view = (ListItemTablet$ListItem) View.inflate(getContext(), R.layout.item_listitem_tablet, null);
            if (clickListener != null) {
                view.setOnClickListener(clickListener);
            }
            FeedItem topItem = status.getTopAncestor();
            // A row's text comes from the date string or the excerpt, so items with both empty are
            // logged and skipped.
            if ((topItem.getDateString() == null || topItem.getDateString().length() <= 0) &&
                    (topItem.getExcerpt() == null || topItem.getExcerpt().length() <= 0)) {
                FlipLog.MAIN.warn("Got invalid status item from server: %s in feed %s", status.title, section.meta.remoteId);
            } else {
                view.bindItem(section, topItem);
                addView(view);
            }
        }
    }

    @Override
    public FeedItem getItem() {
        // This view binds many items, so there is no single item to return.
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        Resources res = getResources();
        int padding = res.getDimensionPixelSize(R.dimen.item_space_mini);
        int width = widthSize - getPaddingLeft() - getPaddingRight();
        int height = heightSize - getPaddingTop() - getPaddingBottom();
        // Each row may take twice an even share of the height, and Math.max avoids dividing by
        // zero. Example: 900 px and 3 rows give 600.
        int maxHeight = heightSize * 2 / Math.max(1, getChildCount());
        List<ListItemTablet$ListItem> shortestArea = new ArrayList<>();
        int heightUsed = 0;
        for (int i = 0; i < getChildCount(); i++) {
            ListItemTablet$ListItem child = (ListItemTablet$ListItem) getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
            heightUsed += child.getMeasuredHeight();
            // Padding goes only between rows: n rows have n-1 gaps.
            if (i > 0) {
                heightUsed += padding;
            }
            shortestArea.add(child);
        }
        if (heightUsed > height) {
            int query;
            // compareTo sorts rows with more lines first.
            Collections.sort(shortestArea);
            query = (int) Math.ceil((double) (heightUsed - height) / shortestArea.get(0).textView.getLineHeight());
            // Takes one line from every row that shares the current maximum line count. This
            // repeats until enough lines are removed or the top row is down to one line. It always
            // ends, because row 0 matches that maximum and loses a line on each pass.
            while (query > 0) {
                int l = shortestArea.get(0).getLineCount();
                if (l <= 1) {
                    break;
                }
                for (int j = 0; j < shortestArea.size(); j++) {
                    if (query <= 0) {
                        break;
                    } else if (shortestArea.get(j).getLineCount() == l) {
                        shortestArea.get(j).setLineCount(l - 1);
                        query--;
                    } else {
                        break;
                    }
                }
            }
            for (int i = 0; i < getChildCount(); i++) {
                ListItemTablet$ListItem child = (ListItemTablet$ListItem) getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(Math.min(maxHeight, height), MeasureSpec.AT_MOST));
                // Each row is capped by the height still left, and the remainder never drops below
                // 0.
                height = Math.max(0, height - child.getMeasuredHeight() - padding);
            }
        } else {
            height -= heightUsed;
        }
        // Leftover height is split into childCount+1 gaps, capped at three paddings. Example: 400
        // px, 3 rows, padding 8 give 100, capped to 24. Otherwise spacing keeps its earlier value.
        if (height > padding) {
            spacing = height / (getChildCount() + 1);
            spacing = Math.min(spacing, padding * 3);
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Resources res = getResources();
        int padding = res.getDimensionPixelSize(R.dimen.item_space_mini);
        // Space before the first row and between rows is padding plus spacing.
        int y = getPaddingTop() + spacing;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), y, getPaddingLeft() + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight() + padding + spacing;
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        // Stored so rows added later in bindItem get the same listener.
        clickListener = l;
        int N = getChildCount();
        for (int i = 0; i < N; i++) {
            getChildAt(i).setOnClickListener(l);
        }
    }
}
