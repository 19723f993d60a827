/*
 * Stacks one ListItem row per child item of a FeedItem and fits the rows to the available height.
 * bindItem inflates a row for each child and binds it to the child's top ancestor, skipping
 * ancestors with neither a date string nor an excerpt. onMeasure caps each row at twice the
 * average height and trims text lines from the rows with the most lines when the total overflows.
 * It turns leftover height into spacing that onLayout adds between rows. A click listener set on
 * the container also goes to every row, including rows added later.
 */
package flipboard.gui.item;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.SocialProvenanceFormatter;
import flipboard.model.FeedItem;
import flipboard.model.Listener;
import flipboard.model.ObservableModel;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.FlipLog;
import flipboard.util.FlipUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListItemTablet extends ViewGroup implements ItemBinder {

    /**
     * Gap that onLayout adds around rows, computed in onMeasure; it keeps its last value when a
     * pass leaves no more than padding spare.
     */
    int spacing;

    /**
     * Kept so that rows created later in bindItem get the same listener as the existing rows.
     */
    private View.OnClickListener clickListener;

    public ListItemTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void bindItem(Section section, FeedItem item) {
        // Rows are appended after any children already present, and each is bound to the status's
        // top ancestor rather than to the status itself.
        for (FeedItem status : item.childItems) {
            ListItem view = (ListItem) View.inflate(getContext(), R.layout.item_listitem_tablet, null);
            if (clickListener != null) {
                view.setOnClickListener(clickListener);
            }
            FeedItem topItem = status.getTopAncestor();
            if ((topItem.getDateString() == null || topItem.getDateString().length() <= 0) &&
                    (topItem.getExcerpt() == null || topItem.getExcerpt().length() <= 0)) {
                FlipLog.MAIN.warn("Got invalid status item from server: %s in feed %s", status.title, section.meta.remoteId);
            } else {
                view.bindItem(section, topItem);
                addView(view);
            }
        }
    }

    /**
     * The container has no single item of its own.
     */
    @Override
    public FeedItem getItem() {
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
        // Each row may use at most twice the average share of the full height: 600 px for 3 rows
        // gives 400. Math.max avoids dividing by zero when there are no rows.
        int maxHeight = heightSize * 2 / Math.max(1, getChildCount());
        List<ListItem> shortestArea = new ArrayList<>();
        int heightUsed = 0;
        for (int i = 0; i < getChildCount(); i++) {
            ListItem child = (ListItem) getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
            // heightUsed counts the gap between rows but not a gap before the first row.
            heightUsed += child.getMeasuredHeight();
            if (i > 0) {
                heightUsed += padding;
            }
            shortestArea.add(child);
        }
        if (heightUsed > height) {
            int query;
            // compareTo sorts by descending line count, so index 0 is a row with the most lines.
            // query is the overflow in whole lines of that row's text, rounded up.
            Collections.sort(shortestArea);
            query = (int) Math.ceil((double) (heightUsed - height) / shortestArea.get(0).textView.getLineHeight());
            // Each pass removes one line from every row that has the current top count, from the
            // front of the sorted list, until query lines are gone or the front row is down to one
            // line. Example: counts 5, 5, 3 with query 3 become 4, 4, 3 with query 1, then 3, 4,
            // 3.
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
            // Rows are measured again under the lowered line limits, each capped by maxHeight and
            // by the height still unused; height ends as what is left, never below zero.
            for (int i = 0; i < getChildCount(); i++) {
                ListItem child = (ListItem) getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(Math.min(maxHeight, height), MeasureSpec.AT_MOST));
                height = Math.max(0, height - child.getMeasuredHeight() - padding);
            }
        } else {
            height -= heightUsed;
        }
        // Leftover height is split into count + 1 gaps, capped at three times padding: 200 px left
        // over with 3 rows and padding 8 gives 50, capped to 24.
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
        // The first row starts one spacing below the top padding, and each next row sits padding
        // plus spacing below the previous row's bottom.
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
        clickListener = l;
        int N = getChildCount();
        for (int i = 0; i < N; i++) {
            getChildAt(i).setOnClickListener(l);
        }
    }

    /**
     * One status row: the avatar at top left, the username beside it, the subtitle right-aligned
     * on the same line and the text under the username. The row's measured height shrinks to fit
     * its text.
     */
    public static class ListItem extends ViewGroup implements Listener, ItemBinder, Comparable {
        private FeedItem item;
        private FLImageView avatarView;
        private FLLabelTextView usernameView;
        private FLLabelTextView subtitleView;
        FLStaticTextView textView;

        @Override
        public int compareTo(Object another) {
            return ((ListItem) another).getLineCount() - getLineCount();
        }

        public ListItem(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onFinishInflate() {
            // The context must be an Activity, because the next line casts it to register the row
            // for a context menu.
            super.onFinishInflate();
            ((Activity) getContext()).registerForContextMenu(this);
            avatarView = (FLImageView) findViewById(R.id.status_avatar);
            usernameView = (FLLabelTextView) findViewById(R.id.status_username);
            subtitleView = (FLLabelTextView) findViewById(R.id.subtitle);
            textView = (FLStaticTextView) findViewById(R.id.status_text);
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
            // The avatar's layout params width and height are used directly as exact pixel sizes.
            avatarView.measure(MeasureSpec.makeMeasureSpec(avatarView.getLayoutParams().width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(avatarView.getLayoutParams().height, MeasureSpec.EXACTLY));
            int avatarRightPadding = padding;
            int maxTextWidth = Math.max(0, width - avatarView.getMeasuredWidth() - avatarRightPadding);
            usernameView.measure(MeasureSpec.makeMeasureSpec(maxTextWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            subtitleView.measure(MeasureSpec.makeMeasureSpec(maxTextWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            // When username and subtitle don't fit on one line with padding between them, a side
            // narrower than half keeps its width and the other gets the rest; otherwise each gets
            // half. Example: maxTextWidth 300 and padding 10, with username 100 and subtitle 250:
            // 350 exceeds 290, so subtitle is remeasured at 190.
            if (usernameView.getMeasuredWidth() + subtitleView.getMeasuredWidth() > maxTextWidth - padding) {
                int halfWidth = (maxTextWidth - padding) / 2;
                if (usernameView.getMeasuredWidth() < halfWidth) {
                    subtitleView.measure(MeasureSpec.makeMeasureSpec(maxTextWidth - usernameView.getMeasuredWidth() - padding, MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                } else if (subtitleView.getMeasuredWidth() < halfWidth) {
                    usernameView.measure(MeasureSpec.makeMeasureSpec(maxTextWidth - subtitleView.getMeasuredWidth() - padding, MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                } else {
                    usernameView.measure(MeasureSpec.makeMeasureSpec(halfWidth, MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                    subtitleView.measure(MeasureSpec.makeMeasureSpec(halfWidth, MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                }
            }
            // The text gets the height left under the username, and any height it doesn't use is
            // taken off the row. Example: height 200, username 20 and text 60 leave 120 unused, so
            // the row measures heightSize minus 120.
            int heightAdjust = Math.max(0, height - usernameView.getMeasuredHeight());
            textView.measure(MeasureSpec.makeMeasureSpec(maxTextWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(heightAdjust, MeasureSpec.AT_MOST));
            heightAdjust = Math.max(0, heightAdjust - textView.getMeasuredHeight());
            setMeasuredDimension(widthSize, heightSize - heightAdjust);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            Resources res = getResources();
            int padding = res.getDimensionPixelSize(R.dimen.item_space_mini);
            int y = getPaddingTop();
            int x = getPaddingLeft();
            avatarView.layout(x, y, x + avatarView.getMeasuredWidth(), y + avatarView.getMeasuredHeight());
            x += avatarView.getMeasuredWidth() + padding;
            usernameView.layout(x, y, x + usernameView.getMeasuredWidth(), y + usernameView.getMeasuredHeight());
            // The subtitle aligns to the right padding of the row's own width, on the username's
            // top line.
            subtitleView.layout(width - getPaddingRight() - subtitleView.getMeasuredWidth(), y, width - getPaddingRight(), y + subtitleView.getMeasuredHeight());
            int textTop = y + usernameView.getMeasuredHeight();
            textView.layout(x, textTop, x + textView.getMeasuredWidth(), textTop + textView.getMeasuredHeight());
        }

        @Override
        public final void bindItem(Section section, FeedItem item) {
            this.item = item;
            // Listens on the primary item, and onDetachedFromWindow removes the listener from that
            // same primary item.
            item.getPrimaryItem().addListener(this);
            setTag(item);
            String date = item.getDateString();
            // A missing date string falls back to the excerpt.
            if (date == null) {
                date = item.getExcerpt();
            }
            textView.setText(date);
            avatarView.setImage(item.imageInfo);
            usernameView.setText(item.getSourceName());
            updateSubtitle();
        }

        @Override
        public FeedItem getItem() {
            return item;
        }

        final void updateSubtitle() {
            // timestamp is multiplied by 1000 before formatTimeAgo, so it is taken as seconds. The
            // activity summary follows a middle dot only when it is non-empty.
            String time = FlipUtil.formatTimeAgo(getContext(), item.timestamp * 1000).toString();
            String activity = SocialProvenanceFormatter.buildActivitySummary(getContext(), item.getPrimaryItem());
            String subtitle = activity != null && activity.length() > 0 ? time + " \u00b7 " + activity : time;
            subtitleView.setText(subtitle);
        }

        @Override
        public final void onChanged(ObservableModel instance) {
            // Posts a ListItemUpdateTask for this row to the main thread instead of changing views
            // inside the notification call.
            FlipboardManager.instance.postToMainThread(new ListItemUpdateTask(this));
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (item != null) {
                item.getPrimaryItem().removeListener(this);
            }
        }

        void setLineCount(int lineCount) {
            textView.setMaxLines(lineCount);
        }

        /**
         * Reports the smaller of the max-lines limit and the laid-out line count, the value that
         * the parent sorts and trims by.
         */
        int getLineCount() {
            return Math.min(textView.getMaxLines(), textView.getLineCount());
        }
    }
}
