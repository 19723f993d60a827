package flipboard.gui.section;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.gui.FLTextView;
import flipboard.model.FeedItem;
import flipboard.model.Item;
import flipboard.service.Section;
import flipboard.util.CategoryCache;

import java.util.List;

/**
 * The attribution block of a section item.
 *
 * This includes the attribution description for a post (avatar, author name, service logo, timestamp), the control
 * buttons for a post (counts, flip button, a topic tag), as well as a "Flipped from ____" indication if the item was
 * flipped from another service into Flipboard.
 */
public abstract class Attribution extends ViewGroup {
    protected final int itemSpace;
    protected final int serviceIconMarginRight;

    protected AttributionButtonWithText flipButton;
    protected AttributionButtonWithText authorButton;

    protected FLTextView topicTag;

    public Attribution(Context context) {
        super(context);

        itemSpace = getResources().getDimensionPixelSize(R.dimen.item_space);
        serviceIconMarginRight = getResources().getDimensionPixelSize(R.dimen.service_icon_margin_right);
    }

    public Attribution(Context context, AttributeSet attrs) {
        super(context, attrs);

        itemSpace = getResources().getDimensionPixelSize(R.dimen.item_space);
        serviceIconMarginRight = getResources().getDimensionPixelSize(R.dimen.service_icon_margin_right);
    }

    /**
     * Effectively turn the top line on or off.
     * @param enable true to enable
     */
    public void setDrawTopDivider(boolean enable) {

    }

    /**
     * Renders the attribution block.
     * @param section reference to the {@link flipboard.service.Section} for which the layout is displayed
     * @param item reference to the {@link flipboard.model.FeedItem} on which we render the attribution
     */
    public abstract void bindItem(Section section, FeedItem item);

    /**
     * Schedules a refresh of the attribution.
     */
    public abstract void scheduleRefresh();

    /**
     * Set the inverted property for the attribution.
     */
    public abstract void setInverted(boolean inverted);

    /**
     * Get the inverted property for the attribution.
     */
    public abstract boolean isInverted();

    /**
     * Convenience method that iterates the given views, lays them out in a row and returns the height of the tallest
     * child
     */
    protected final int layoutRow(int originX, int originY, List<View> views) {
        // The row height counts every view in the list, including GONE views and the flip and
        // author buttons skipped below, so a button laid out elsewhere still sets the row's
        // height.
        int maxHeight = 0;
        for (View v : views) {
            maxHeight = Math.max(maxHeight, v.getMeasuredHeight());
        }
        int x = originX;
        for (View v : views) {
            // The flip and author buttons are left out of the row because the subclass pins them
            // to the right edge itself. GONE views take no horizontal space.
            if (v == flipButton || v == authorButton || v.getVisibility() == View.GONE) {
                continue;
            }
            // Centers each child vertically in the row. For example, with a maxHeight of 40 and a
            // child 20 tall, childY is originY + 20 - 10 = originY + 10.
            int childY = originY + maxHeight / 2 - v.getMeasuredHeight() / 2;
            v.layout(x, childY, x + v.getMeasuredWidth(), childY + v.getMeasuredHeight());
            // Each child is followed by a gap of serviceIconMarginRight before the next one.
            x += v.getMeasuredWidth() + serviceIconMarginRight;
        }
        return maxHeight;
    }

    /**
     * Convenience method to measure the given view to it's layout params, for a fixed size.
     */
    protected static void measureExactly(View v) {
        // The layout params must hold pixel sizes. MATCH_PARENT and WRAP_CONTENT are negative
        // constants, not sizes, so they would not give a meaningful EXACTLY spec.
        ViewGroup.LayoutParams params = v.getLayoutParams();
        v.measure(View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY));
    }

    /**
     * Convenience method for displaying the topic tag, if appropriate.
     */
    public final void showTopicTag(FeedItem item, Section section, Context c) {
        SharedPreferences prefs = c.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
        // The tag shows only when the "enable_topic_tags" preference is on (it defaults to off)
        // and the item has at least one attribution.
        if (prefs.getBoolean("enable_topic_tags", false) && item.attributions != null && !item.attributions.isEmpty()) {
            Item topic = null;
            CategoryCache cache = CategoryCache.getInstance();
            // A topic already cached for this source URL is reused, unless the section title
            // already contains its name.
            if (cache.categories.containsKey(item.sourceUrl) && section.getTitle() != null && !section.getTitle().contains(cache.categories.get(item.sourceUrl).feedTitle)) {
                topic = cache.categories.get(item.sourceUrl);
            } else {
                for (Item attribution : item.attributions) {
                    if (attribution.type.equalsIgnoreCase("topic") && section.getTitle() != null && attribution.feedTitle != null
                            && !section.getTitle().contains(attribution.feedTitle) && !cache.categories.containsValue(attribution)) {
                        topic = attribution;
                        cache.categories.put(item.sourceUrl, attribution);
                        break;
                    }
                }
            }
            // When no topic is found, the tag's visibility and listener are left as they were.
            if (topic != null) {
                final Item result = topic;
                topicTag.setText(result.feedTitle);
                topicTag.setVisibility(View.VISIBLE);
                topicTag.setOnClickListener(new SectionLinkClickListener(this, result, section, c));
            }
        }
    }
}
