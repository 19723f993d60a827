/*
 * Shows a pagebox as a vertical list of rows under a header, on a background, with a more row at
 * the bottom, all colored from the pagebox's layout style. setPagebox applies the style and
 * inflates one tagged row per item. onMeasure reserves the header and more row heights, then
 * measures rows until one overflows and shrinks that row to 0x0. onLayout stacks rows under the
 * header up to that point and pins the more row near the bottom. bindItem must run before
 * setPagebox, because the rows are compared against section.meta.url.
 */
package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.model.SidebarGroup;
import flipboard.model.Metering;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLStaticTextView;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

import java.util.ArrayList;
import java.util.List;

public class PageboxList extends ViewGroup implements PageboxBinder {
    FeedItem item;
    private Section section;
    private Metering style;

    // views
    private View backgroundView;
    private View headerView;
    private FLLabelTextView titleView;
    private FLImageView logoView;
    private View dividerView;
    private View moreRowView;
    private FLStaticTextView moreTextView;

    private final int spacing;

    /**
     * Set by onMeasure and read by onLayout. True means every row fit, and in that case the more
     * row is hidden unless the style sets alwaysShowMore.
     */
    private boolean showMore;

    /**
     * Rows are kept in item order, which is also their order from top to bottom.
     */
    private List<View> rows = new ArrayList<View>(10);

    public PageboxList(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = getResources().getDimensionPixelSize(R.dimen.item_space);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backgroundView = findViewById(R.id.background);
        headerView = findViewById(R.id.header);
        titleView = (FLLabelTextView) findViewById(R.id.title);
        logoView = (FLImageView) findViewById(R.id.logo);
        dividerView = findViewById(R.id.divider);
        moreRowView = findViewById(R.id.more_row);
        moreTextView = (FLStaticTextView) moreRowView.findViewById(R.id.text);

    }

    @Override
    public final void bindItem(Section section, FeedItem item) {
        this.item = item;
        this.section = section;
    }

    @Override
    public void setPagebox(SidebarGroup pagebox) {
        style = pagebox.findPageboxLayout();
        // Each style color is applied only when it is non-null; otherwise the view keeps the color
        // from its layout.
        if(style.backgroundColor != null) {
            backgroundView.setBackgroundColor(Metering.parseColor(style.backgroundColor));
        }

        String logoUrl = null;
        if(style.logoImage != null)
            logoUrl = style.logoImage.getBestUrl();

        // A logo URL takes precedence over the text title, and the title is hidden. titleColor is
        // only used when there is no logo.
        if(logoUrl != null) {
            logoView.setImage(logoUrl);
            logoView.setVisibility(VISIBLE);
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(pagebox.title);
            if(style.titleColor != null) {
                titleView.setTextColor(Metering.parseColor(style.titleColor));
            }
        }

        if(style.dividerColor != null) {
            dividerView.setBackgroundColor(Metering.parseColor(style.dividerColor));
        }

        for(FeedItem item: pagebox.items) {
            item.headerText = "pageboxList";
            View row = inflate(getContext(), R.layout.item_pagebox_list_row, null);
            FLImageView avatarView = (FLImageView) row.findViewById(R.id.avatar);

            String avatarUrl = item.getImageUrl();
            // The avatar is shown only when the item has an image URL and the style allows images.
            if(avatarUrl != null && style.showImages) {
                avatarView.setImage(avatarUrl);
                avatarView.setVisibility(VISIBLE);
            }

            FLStaticTextView title = (FLStaticTextView) row.findViewById(R.id.title);
            title.setText(item.title2);

            if(style.textColor != null) {
                title.setTextColor(Metering.parseColor(style.textColor));
            }

            // The row whose item URL matches the current section's URL gets the highlight typeface
            // and no click listener. This needs section and section.meta to be set through
            // bindItem.
            if(item.canonicalUrl != null && item.canonicalUrl.equals(section.meta.url)) {
                title.setTypeface(FlipboardManager.instance.highlightTypeface);
                row.setOnClickListener(null);
            }

            View divider = row.findViewById(R.id.divider);
            if(style.dividerColor != null) {
                divider.setBackgroundColor(Metering.parseColor(style.dividerColor));
            }


            row.setTag(item);
            addView(row);
            rows.add(row);
        }

        if(style.textColor != null) {
            moreTextView.setTextColor(Metering.parseColor(style.textColor));
        }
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
        height = height - getPaddingBottom() - getPaddingTop();

        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // The background gets the parent's specs unchanged, and its measured width then sets the
        // content width for everything else.
        backgroundView.measure(widthMeasureSpec, heightMeasureSpec);

        width = backgroundView.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int usedSpace = 0;

        headerView.measure(widthSpec, heightSpec);
        moreRowView.measure(widthSpec, heightSpec);

        // Header and more row heights are counted first, so rows only get the height that remains.
        usedSpace = headerView.getMeasuredHeight();
        usedSpace += moreRowView.getMeasuredHeight();

        boolean doneMeasuring = false;
        showMore = true;
        for(int i = 0; i < rows.size() && !doneMeasuring; i++) {
            View row = rows.get(i);
            row.measure(widthSpec, heightSpec);
            usedSpace += row.getMeasuredHeight();
            // For example, with height 600, header 80, more row 60 and rows of 100, four rows
            // bring usedSpace to 540. The fifth reaches 640, which is more than 600, so that row
            // is shrunk to 0x0, showMore becomes false and the loop stops.
            doneMeasuring = usedSpace > height;
            if(doneMeasuring) {
                row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
                showMore = false;
            }
        }

        // The more row is hidden only when every row fit and the style does not force it.
        if(showMore && !style.alwaysShowMore) {
            moreRowView.setVisibility(View.GONE);
        } else {
            moreRowView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        backgroundView.layout(left, top, left + backgroundView.getMeasuredWidth(), top + backgroundView.getMeasuredHeight());
        headerView.layout(left, top, left + headerView.getMeasuredWidth(), top + headerView.getMeasuredHeight());
        top += headerView.getMeasuredHeight();

        for(View row: rows) {
            // The first zero-height row is the overflow cutoff, so it and any later rows are not
            // laid out.
            if(row.getMeasuredHeight() <= 0)
                break;
            row.layout(left, top, left + row.getMeasuredWidth(), top + row.getMeasuredHeight());
            top = top + row.getMeasuredHeight();
        }

        if(!showMore || style.alwaysShowMore) {
            // The more row's bottom edge sits spacing above the view's bottom edge, whatever the
            // height of the rows above it.
            top = height - spacing;
            moreRowView.layout(left, top - moreRowView.getMeasuredHeight(), left + moreRowView.getMeasuredWidth(), top);
        }
    }
}
