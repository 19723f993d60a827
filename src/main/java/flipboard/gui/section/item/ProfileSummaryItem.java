/*
 * Lists a section's magazines as tappable text rows, rebuilt on every bind from the first sidebar
 * group in the section state that has items; later groups are ignored.
 */
package flipboard.gui.section.item;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.gui.item.ItemBinder;
import flipboard.model.FeedItem;
import flipboard.model.SidebarGroup;
import flipboard.service.Section;

/**
 * The summary beside a profile's bio on tablets (layout profile_summary_layout): the magazines of
 * the profile, from the first sidebar group of its section, one row each; a tap opens the
 * magazine (ProfileSummaryClickListener).
 */
public class ProfileSummaryItem extends LinearLayout implements ItemBinder {
    Section section;
    FeedItem item;
    private ProfileSummaryClickListener clickListener;

    public ProfileSummaryItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ProfileSummaryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void bindItem(Section section, FeedItem item) {
        this.section = section;
        this.item = item;
        // One listener is created lazily and shared by every row.
        if (clickListener == null) {
            clickListener = new ProfileSummaryClickListener(this);
        }
        // Old rows are dropped first, so a null section, state or group list leaves the view
        // empty.
        removeAllViews();
        if (section == null || section.state == null || section.state.sidebarGroups == null) {
            return;
        }
        // Groups with null or empty item lists are skipped, and the break after the first filled
        // group means that for groups [empty, A with 2, B with 3] only A's two rows appear.
        for (SidebarGroup group : section.state.sidebarGroups) {
            if (group.items != null && !group.items.isEmpty()) {
                for (FeedItem magazine : group.items) {
                    TextView row = new TextView(getContext());
                    row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    row.setText(magazine.title);
                    // Each row carries the FeedItem it shows as its tag.
                    row.setTag(magazine);
                    row.setOnClickListener(clickListener);
                    addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                break;
            }
        }
    }

    @Override
    public FeedItem getItem() {
        return item;
    }
}
