/*
 * Shows one status post as a custom ViewGroup: a header with an optional avatar on the left and
 * the author and date stacked beside it, then the status text across the full width below. The
 * children are created in code after inflation, and bindItem fills them from the item and its
 * primary item. onMeasure and onLayout share one geometry: the header height is the larger of the
 * avatar and the author plus date lines, followed by one spacing gap. A flip-it child found by id
 * is hidden at inflation.
 */
package flipboard.gui.section.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.ItemView;
import flipboard.gui.item.ItemBinder;
import flipboard.model.FeedItem;
import flipboard.model.Picture;
import flipboard.service.Section;

/**
 * The view of a status update on a section page (layout item_status): the author's avatar and
 * name, the time, and the text of the status.
 */
public class StatusItem extends ViewGroup implements ItemBinder, ItemView {
    FLImageView avatarView;
    TextView authorView;
    TextView dateView;
    TextView textView;
    View flipItButton;
    FeedItem item;
    Section section;
    private int spacing;
    private int avatarSize;

    public StatusItem(Context context) {
        super(context);
    }

    public StatusItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // a long press opens the item's action menu (SectionTabletActivity.onCreateContextMenu)
        ((Activity) getContext()).registerForContextMenu(this);
        Context context = getContext();
        // spacing separates the avatar from the text column and the header from the body; the
        // avatar is a 40 dp square (80 px at density 2.0).
        spacing = getResources().getDimensionPixelSize(R.dimen.item_space);
        avatarSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        avatarView = new FLImageView(context);
        authorView = new TextView(context);
        authorView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        authorView.setSingleLine(true);
        dateView = new TextView(context);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        dateView.setSingleLine(true);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        addView(avatarView);
        addView(authorView);
        addView(dateView);
        addView(textView);
        // The lookup runs after the four views are added; a layout without this id leaves
        // flipItButton null, and every later use checks for that.
        flipItButton = findViewById(R.id.flip_it_button);
        if (flipItButton != null) {
            flipItButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindItem(Section section, FeedItem item) {
        this.section = section;
        this.item = item;
        // Author, date and avatar come from the primary item, while the body text comes from the
        // bound item itself; item is dereferenced at once, so it must not be null.
        FeedItem primary = item.getPrimaryItem();
        // A null authorName falls back to the source name.
        authorView.setText(primary.authorName != null ? primary.authorName : primary.getSourceName());
        dateView.setText(primary.getDateString());
        textView.setText(item.getPlainText());
        Picture avatar = primary.imageInfo;
        if (avatar != null) {
            avatarView.setImage(avatar);
            avatarView.setVisibility(View.VISIBLE);
        } else {
            avatarView.setVisibility(View.GONE);
        }
    }

    @Override
    public FeedItem getItem() {
        return item;
    }

    @Override
    public void onPageOffsetChange(boolean onScreen, int offset) {
        ((ItemView) avatarView).onPageOffsetChange(onScreen, offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height are taken from the specs as given, whatever their mode, and become the
        // measured size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int inner = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        // The avatar's column (size plus spacing) counts only while the avatar is visible, yet the
        // avatar is measured to its square either way.
        int avatarWidth = avatarView.getVisibility() != View.GONE ? avatarSize + spacing : 0;
        avatarView.measure(MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY));
        // Worked example: width 400 with padding 10 on each side gives inner 380; with avatarSize
        // 80 and spacing 8, author and date get 380 − 88 = 292 px.
        int textWidth = MeasureSpec.makeMeasureSpec(Math.max(0, inner - avatarWidth), MeasureSpec.EXACTLY);
        authorView.measure(textWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        dateView.measure(textWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        // used is the top edge of the body: with paddingTop 10, avatar 80 and author plus date 30
        // + 24 = 54, it is 10 + max(80, 54) + 8 = 98, so the text may take up to height − 98 −
        // paddingBottom.
        int used = getPaddingTop() + Math.max(avatarWidth > 0 ? avatarSize : 0, authorView.getMeasuredHeight() + dateView.getMeasuredHeight()) + spacing;
        // The body text spans the full inner width, under the avatar as well.
        textView.measure(MeasureSpec.makeMeasureSpec(inner, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - used - getPaddingBottom()), MeasureSpec.AT_MOST));
        if (flipItButton != null && flipItButton.getVisibility() != View.GONE) {
            flipItButton.measure(MeasureSpec.makeMeasureSpec(inner, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int textLeft = left;
        // textLeft moves right past the avatar and gap only when the avatar is visible, matching
        // the width given in onMeasure.
        if (avatarView.getVisibility() != View.GONE) {
            avatarView.layout(left, top, left + avatarSize, top + avatarSize);
            textLeft = left + avatarSize + spacing;
        }
        authorView.layout(textLeft, top, textLeft + authorView.getMeasuredWidth(), top + authorView.getMeasuredHeight());
        int dateTop = top + authorView.getMeasuredHeight();
        dateView.layout(textLeft, dateTop, textLeft + dateView.getMeasuredWidth(), dateTop + dateView.getMeasuredHeight());
        // Same header height as in onMeasure, so the body lands exactly where its height was
        // budgeted.
        int textTop = top + Math.max(avatarView.getVisibility() != View.GONE ? avatarSize : 0,
                authorView.getMeasuredHeight() + dateView.getMeasuredHeight()) + spacing;
        textView.layout(left, textTop, left + textView.getMeasuredWidth(), textTop + textView.getMeasuredHeight());
        if (flipItButton != null && flipItButton.getVisibility() != View.GONE) {
            // The flip-it button is pinned to the top right, inside the right padding, over the
            // header.
            int right = r - l - getPaddingRight();
            flipItButton.layout(right - flipItButton.getMeasuredWidth(), top, right, top + flipItButton.getMeasuredHeight());
        }
    }
}
