/*
 * Builds a debug screen whose content depends on the int extra "activityType" and the section and
 * item ids carried by the launching intent. Types 2 and 5 list a section's items or a group item's
 * album items under a tappable header whose intent reopens this activity on the section-info (4)
 * or item (1) screen. Type 1 fills a text view from a background task, and type 3 lists every
 * section of the current user. Type 4 prints the section's fields, and any other value shows a
 * three-row menu. Row clicks go to listener classes that are handed this activity.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLTextViewInterface;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DebugMenuActivity extends FlipboardActivity {

    /**
     * Read from intent extras in onCreate; null when the extra is absent.
     */
    String sectionId;
    String feedItemId;
    /**
     * The same keys are read in onCreate and written into the header intents, so both sides stay
     * in step.
     */
    private final String sectionIdKey = "sectionId";
    private final String feedItemIdKey = "feedItemId";
    private final String activityTypeKey = "activityType";

    /**
     * Zero when the extra is missing, which leads to the plain menu branch.
     */
    private int activityType;
    // Screen types passed in the activityType extra
    private final int itemType = 1;
    private final int sectionDumpType = 2;
    private final int allSectionsType = 3;
    private final int sectionInfoType = 4;
    private final int groupItemType = 5;

    FeedItem feedItem;
    private Section section;

    @Override
    protected final void updateOrientation() {
        // 2 is the platform's user orientation constant, so the screen follows the user's rotation
        // setting.
        setRequestedOrientation(2);
    }

    /**
     * Filled only in the default branch; null on every other screen.
     */
    List<String> menuItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class may already be finishing, in which case no layout is built.
        if (!isFinishing()) {
            setContentView(R.layout.debug_screen);
            Intent intent = getIntent();
            this.activityType = intent.getIntExtra(this.activityTypeKey, 0);
            this.sectionId = intent.getStringExtra(this.sectionIdKey);
            this.feedItemId = intent.getStringExtra(this.feedItemIdKey);

            final FLActionBar actionBar = (FLActionBar) findViewById(R.id.action_bar);
            actionBar.inflateHomeButton(true, true);
            FLLabelTextView headerLabel = (FLLabelTextView) findViewById(R.id.debug_header_text);
            final ListView lv = (ListView) findViewById(R.id.debug_listview);
            // Created for every screen type but attached to the list only in the menu branch.
            SettingsClickAdapter menuAdapter = new SettingsClickAdapter(this, (byte) 0);

            TextView tv = (TextView) findViewById(R.id.debug_tv);
            // Section dump and group item share the header and list layout; the text view is
            // hidden.
            if (this.activityType == 2 || this.activityType == 5) {
                View headerView;
                tv.setVisibility(View.GONE);
                headerView = getLayoutInflater().inflate(R.layout.debug_item_header, null);
                // Only the section id is set here; the target type and item id are added in the
                // branch below.
                Intent i = new Intent(this, DebugMenuActivity.class);
                i.putExtra(this.sectionIdKey, this.sectionId);
                headerView.setOnClickListener(new IntentClickListener(this, i));
                List<FeedItem> items;
                FLTextViewInterface label = (FLTextViewInterface) headerView.findViewById(R.id.title);
                this.section = FlipboardManager.instance.currentUser.findSectionById(this.sectionId);
                if (this.activityType == 2) {
                    items = this.section.getItems();
                    label.setText("Section dump info");
                    // Tapping the header of a section dump opens the section-info screen for the
                    // same section.
                    i.putExtra(this.activityTypeKey, 4);
                } else {
                    this.feedItem = this.section.findItem(this.feedItemId);
                    // The copy gives the adapter its own list instead of the item's album list.
                    items = new ArrayList(this.feedItem.albumItems);
                    label.setText("Group item info");
                    // The item screen needs both ids, so the group item's id is passed along with
                    // the section id.
                    i.putExtra(this.activityTypeKey, 1);
                    i.putExtra(this.feedItemIdKey, this.feedItemId);
                }
                if (this.section.getTitle() != null) {
                    headerLabel.setText(this.section.getTitle());
                } else {
                    headerLabel.setText("Section");
                }
                // The header goes in before setAdapter, the order older ListView versions require.
                lv.addHeaderView(headerView);
                lv.setAdapter(new DebugItemAdapter(this, items));
                lv.setOnItemClickListener(new FeedItemClickListener(this));
            } else if (this.activityType == 1) {
                lv.setVisibility(View.GONE);
                this.interceptEnabled = false;
                // The item is looked up inside its section; a null result is handled below with a
                // generic title.
                this.feedItem = FlipboardManager.instance.currentUser.findSectionById(this.sectionId).findItem(this.feedItemId);
                // The text view is filled asynchronously by the task, not here.
                new TextLoadTask(this, tv).execute((Void) null);
                if (this.feedItem != null) {
                    // Both a null and an empty title2 show the placeholder.
                    if (this.feedItem.title2 == null || this.feedItem.title2.length() == 0) {
                        headerLabel.setText("-No Title Given-");
                    } else {
                        headerLabel.setText(this.feedItem.title2);
                    }
                } else {
                    headerLabel.setText("Item");
                }
            } else if (this.activityType == 3) {
                headerLabel.setText("All Sections");
                tv.setVisibility(View.GONE);
                List<Section> sections = FlipboardManager.instance.currentUser.sections;
                lv.setAdapter(new SectionAdapter(this, sections));
                lv.setOnItemClickListener(new SectionClickListener(this));
            } else if (this.activityType == 4) {
                this.section = FlipboardManager.instance.currentUser.findSectionById(this.sectionId);
                lv.setVisibility(View.GONE);
                this.interceptEnabled = false;
                headerLabel.setText(this.section.getTitle());
                Section s = this.section;
                // Placeholders are filled in order: the item count becomes 0 when the list is
                // null, and booleans print as "True" or "False".
                tv.setText(StringUtil.format("Section Id = %s\n\n pos = %d: service = %s\n\n getSection() = %s\n\n remoteId = %s\n\n unreadRemoteId = %s\n\n title = %s\n\n nitems = %d\n\n meta = %s\n\n observers = %s\n\n islocal = %s\n\n isChanged = %s\n\n User = %s\n\n isGoogleFeed = %s\n\n needsUpdating = %s\n\n isOverflowSection = %s\n\n isSinleSource = %s\n\n strategy = %s\n\n", s.meta.remoteId, Integer.valueOf(s.position), s.meta.service, s.getSectionId(), s.meta.remoteId, s.meta.unreadRemoteId, s.getTitle(), Integer.valueOf(s.items != null ? s.items.size() : 0), s.meta, Integer.valueOf(s.observers.length), s.local ? "True" : "False", s.dirty ? "True" : "False", s.feedManager.toString(), s.googleReader ? "True" : "False", s.pendingRefresh ? "True" : "False", s.hidden ? "True" : "False", s.allSameService ? "True" : "False", s.strategy));
            } else {
                headerLabel.setText("Debug Menu");
                tv.setVisibility(View.GONE);
                // The row positions follow the order these labels are added.
                this.menuItems = new ArrayList<>();
                this.menuItems.add("Item JSON");
                this.menuItems.add("Section");
                this.menuItems.add("All Sections");
                lv.setAdapter(menuAdapter);
                lv.setOnItemClickListener(new ActivityTypeClickListener(this));
            }
        }
    }

}
