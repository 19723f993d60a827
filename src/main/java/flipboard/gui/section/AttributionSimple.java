/*
 * Shows a one-line attribution: a title and, for items that are not sponsored, a short time label
 * beside it. The constructors inflate the layout and register both children in the order that
 * layoutRow receives them. bindItem fills the text and visibility. onMeasure sizes the timespan
 * first so the title gets only the width left over, and onLayout then places both as a single row.
 * setColor switches text colors for the background, while the inversion and refresh hooks have no
 * effect here.
 */
package flipboard.gui.section;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLTextView;
import flipboard.model.FeedItem;
import flipboard.model.Item;
import flipboard.service.Section;
import flipboard.util.FlipUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple attribution view.
 *
 */
public class AttributionSimple extends Attribution {
    private FLTextView titleView;
    private FLLabelTextView timespanView;
    /**
     * The colors are read once in initViews, so setColor only switches between cached values.
     */
    private int darkTextColor;
    private int lightTextColor;
    private int grayTextColor;
    private int invertedGrayTextColor;

    /**
     * The views in the order that they must be laid out.
     */
    private List<View> views = new ArrayList<View>(3);


    public AttributionSimple(Context context) {
        super(context);
        initViews(context);
    }

    public AttributionSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates with this view as the root, so the views found below are children that this
        // class measures and lays out itself.
        inflate(context, R.layout.attribution_item_simple, this);

        titleView = (FLTextView) findViewById(R.id.attribution_title);
        // The title is added before the timespan, so layoutRow receives it first in the row.
        views.add(titleView);

        timespanView = (FLLabelTextView) findViewById(R.id.attribution_timespan);
        views.add(timespanView);

        Resources res = getResources();
        darkTextColor = res.getColor(R.color.interstitial_text_dark);
        lightTextColor = res.getColor(R.color.interstitial_text_light);
        grayTextColor = res.getColor(R.color.text_lightgray);
        invertedGrayTextColor = res.getColor(R.color.text_lightgray_inverted);
    }

    /**
     * Sets the text color based on the type of background behind this attribution view
     */
    public void setColor(boolean darkBg) {
        titleView.setTextColor(darkBg ? darkTextColor : lightTextColor);
        timespanView.setTextColor(darkBg ? grayTextColor : invertedGrayTextColor);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        int usedWidth = 0;
        int usedHeight = 0;

        // The timespan is measured first so the title is limited to what remains. For example, a
        // width of 400 with a 60-wide timespan and a margin of 8 leaves the title at most 332.
        if (timespanView.getVisibility() != GONE) {
            timespanView.measure(
                    MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.UNSPECIFIED));
            usedWidth += serviceIconMarginRight + timespanView.getMeasuredWidth();
            usedHeight = Math.max(usedHeight, timespanView.getMeasuredHeight());
        }

        titleView.measure(
                MeasureSpec.makeMeasureSpec(measuredWidth - usedWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.UNSPECIFIED));
        usedWidth += titleView.getMeasuredWidth();
        usedHeight = Math.max(usedHeight, titleView.getMeasuredHeight());

        // An EXACTLY width spec keeps the full given width; any other mode shrinks to the
        // children's widths plus the margin. The height is always the taller child, whatever the
        // incoming height spec says.
        widthMeasureSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ?
                measuredWidth : usedWidth;

        setMeasuredDimension(widthMeasureSpec, usedHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The shared layoutRow helper places the children starting at the top-left corner; the
        // bounds passed in are not used.
        layoutRow(0, 0, views);
    }

    @Override
    public final void bindItem(Section section, FeedItem item) {
        setTag(item);
        final FeedItem primaryItem = item.getPrimaryItem();
        // The click listener gets the primary item rather than the bound item.
        setOnClickListener(new AttributionSimpleClickListener(this, primaryItem, section));
        Item author = item.findAuthorAttribution();

        // The author's feed title is used only when the item is its own primary item and has an
        // author attribution; otherwise the primary item's source name is shown.
        if (item == primaryItem && author != null) {
            titleView.setText(author.feedTitle);
        } else {
            titleView.setText(primaryItem.getSourceName());
        }

        // A hidden timespan is skipped by onMeasure, so the title can then use the full width.
        if (item.isSponsor) {
            timespanView.setVisibility(View.GONE);
        } else {
            // The timestamp is scaled by a long 1000 before formatting, so the multiplication
            // cannot overflow int.
            final String timespan = FlipUtil
                    .formatTimeShort(getContext(), ((long) 1000) * item.timestamp).toString();
            timespanView.setText(timespan);
            // Visibility is reset because a view bound earlier to a sponsored item may still have
            // the timespan hidden.
            timespanView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setInverted(boolean inverted) {
        // Don't care
    }

    /**
     * Always reports not inverted, since setInverted ignores its argument.
     */
    @Override
    public final boolean isInverted() {
        // Don't care.
        return false;
    }

    @Override
    public final void scheduleRefresh() {}

}
