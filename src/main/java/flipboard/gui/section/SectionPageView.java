/*
 * Builds and arranges one page of a section: a header bar with its menu, item views placed in the
 * fractional slots of a Layout, an optional franchise footer, and room left at the bottom for a
 * scrubber. The constructor builds the header and menu. The owner then adds item views with
 * addItemView, calls setSection, which pads the items, styles the header and registers a title
 * observer, and then calls bindItems, which throws unless setSection ran first. onMeasure and
 * onLayout turn each slot's fractional offsets and sizes into pixel bounds below the header, and
 * dispatchDraw draws divider lines between slots. Observers on the section and on the current user
 * are added during setup or attach and removed on detach.
 */
package flipboard.gui.section;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import flipboard.activities.LaunchActivity;
import flipboard.activities.SettingsDensityActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.FLTextViewInterface;
import flipboard.gui.ItemView;
import flipboard.gui.actionbar.ActionBarMenu;
import flipboard.gui.actionbar.ActionMenuItem;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.item.AudioItemTablet;
import flipboard.gui.item.ItemBinder;
import flipboard.gui.item.PageboxBinder;
import flipboard.gui.section.item.LayoutMode;
import flipboard.gui.section.item.PostItem;
import flipboard.json.JsonObject;
import flipboard.model.EventAction;
import flipboard.model.FeedItem;
import flipboard.model.Item;
import flipboard.model.Layout;
import flipboard.model.LayoutSlot;
import flipboard.model.SocialAccount;
import flipboard.model.UsageEvent;
import flipboard.model.UsageTarget;
import flipboard.service.FlipboardManager;
import flipboard.service.HintManager;
import flipboard.service.Section;
import flipboard.service.SectionEvent;
import flipboard.service.ServiceEvent;
import flipboard.service.StartPage;
import flipboard.service.User;
import flipboard.service.audio.AudioPlayer;
import flipboard.service.audio.AudioState;
import flipboard.usage.UsageManager;
import flipboard.util.FlipLog;
import flipboard.util.FlipUtil;
import flipboard.util.Observer;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SectionPageView extends ViewGroup implements ItemView {
    /**
     * Section observer that keeps the header title in step with the section. setSection creates
     * it, and onDetachedFromWindow or onSectionUpdateCompleted clears it.
     */
    Observer<Section, SectionEvent, Object>             pageListener;
    /**
     * User observer, created on each attach and removed on detach.
     */
    private Observer<User, ServiceEvent, Object>        sessionListener;
    /**
     * Counter shared with the owner; onPageOffsetChange adds one per item each time the page is
     * shown from its first item. May be null.
     */
    private AtomicInteger                               itemDisplayedCounter;
    /**
     * True when the header uses white text and icons. setSection derives it from the dark
     * background flag, or from full bleed on a page that is not compact.
     */
    boolean                                             inverted;
    public        Section                               section;
    boolean                                             isImagePage;
    boolean                                             isVideoPage;
    boolean                                             isAudioPage;
    boolean                                             isSectionTilePage;
    /**
     * A compact page keeps the plain header: it is never inverted by full bleed alone and never
     * gets the gradient background.
     */
    boolean                                             isCompact;
    /**
     * Last paddings passed to applyItemPadding on screens that are not large: between-item spacing
     * here, outer margin in horizontalPadding.
     */
    int                                                 verticalPadding;
    int                                                 horizontalPadding;
    /**
     * On a full-bleed page, slots whose top edge is 0 extend up under the header in measure and
     * layout.
     */
    boolean                                             isFullBleed;
    /**
     * When set, the first item view keeps only its top padding on screens that are not large.
     */
    boolean                                             firstItemUnpadded;
    boolean                                             isByline;
    boolean                                             isOpenedFromThirdParty;
    public        SectionScrubber                       scrubber;
    public        ViewGroup                             footer;
    /**
     * Tracks whether the header's centre view is hidden; setSection also hides the title separator
     * when this is set.
     */
    private boolean                                     centerViewHidden;
    private boolean                                     isDarkBackground;
    FlipLog                                             log;
    final         FlipboardManager                      flipboardManager;
    final         Layout                                pageLayout;
    /**
     * Feed items of the group, indexed in parallel with itemViews and the layout's slots.
     */
    List<FeedItem>                                     items;
    public final  Group                                 group;
    private final boolean                               isTablet;
    /**
     * Item views in slot order: view i fills slot i of pageLayout and shows items.get(i). Measure,
     * layout and drawing all rely on this shared index.
     */
    List<View>                                          itemViews;
    FLActionBar                                         actionBar;
    ActionBarMenu                                       menu;
    /**
     * Stroke for slot dividers; its width is set once in the constructor.
     */
    private Paint                                       dividerPaint;
    /**
     * A view laid over the page (it hides the scrubber), or null.
     */
    public        View                                  overlayView;
    public        boolean                               isBackToTop;
    public        boolean                               isInterstitial;
    public        boolean                               isSingleAlbum;
    /**
     * Set by hideHeader and cleared by showCoverHeader.
     */
    boolean                                             headerHidden;
    boolean                                             coverHeader;
    /**
     * Section whose cover this page shows; setCoverSection sets it.
     */
    Section                                             coverSection;

    public SectionPageView(Context context, final Group group, boolean isTablet) {
        super(context);
        log = FlipLog.getLogger("layouts");
        flipboardManager = FlipboardManager.instance;
        pageLayout = group.layout;
        items = group.items;
        this.group = group;
        this.isTablet = isTablet;
        itemViews = new ArrayList<>();
        // Clears the ViewGroup default that marks the view as drawing nothing of its own.
        setWillNotDraw(false);

        // Inflated with no parent and added as a child only after its menu is set up.
        actionBar = (FLActionBar) View.inflate(getContext(), R.layout.section_header, null);
        menu = new ActionBarMenu(getContext());

        User user = flipboardManager.currentUser;
        // Only logged-in users get the section menu. Otherwise the menu stays empty, so later
        // lookups such as the shopping cart item return null, which setSection checks for.
        if (user.isLoggedIn()) {
            ((Activity) getContext()).getMenuInflater().inflate(R.menu.section_screen, menu);
            menu.findItemById(R.id.section_shopping_cart).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            ActionMenuItem searchItem = menu.findItemById(R.id.section_open_search);
            if (searchItem != null) {
                searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                // Search is enabled when the app launches straight to the feed, or when search is
                // enabled app-wide.
                boolean shouldLaunchToFeed = FlipboardManager.instance.getLaunchDestination() == StartPage.Feed_First;
                searchItem.enabled = shouldLaunchToFeed || FlipboardApplication.instance.searchEnabled;
            }

            ActionMenuItem audioItem = menu.findItemById(R.id.audio_controls);
            if (audioItem != null) {
                // Audio controls are enabled only while a player exists and reports itself active.
                audioItem.enabled = AudioPlayer.instance != null && AudioPlayer.instance.isActive();
            }

            ActionMenuItem contentDrawerItem = menu.findItemById(R.id.section_open_content_drawer);
            // On tablets the content drawer item is disabled; on phones it always sits in the bar.
            if (isTablet) {
                contentDrawerItem.enabled = false;
            } else {
                contentDrawerItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }

            menu.findItemById(R.id.section_add_to_toc).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.findItemById(R.id.section_share_section).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // Share starts disabled. enableShareItem turns it on, for example from setCoverSection
            // when the section is public.
            menu.findItemById(R.id.section_share_section).enabled = false;

            // Magazine actions start disabled. updateMagazineMenu enables them for the owner of a
            // remote magazine.
            menu.findItemById(R.id.section_edit_magazine).enabled = false;
            menu.findItemById(R.id.section_delete_magazine).enabled = false;
            menu.findItemById(R.id.section_reset_cover_magazine).enabled = false;
            menu.findItemById(R.id.section_edit_magazine).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

            menu.findItemById(R.id.section_invite_contributors).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.findItemById(R.id.section_edit_contributors).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

            menu.findItemById(R.id.section_delete_magazine).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            menu.findItemById(R.id.section_reset_cover_magazine).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

            // While the manager's isLoggingOut flag is set, the menu also gets an entry showing
            // the layout title and one more search entry.
            if (FlipboardManager.instance.isLoggingOut) {
                menu.addTitledItem("Layout: " + pageLayout.title);
                menu.addItemWithId(0, 457891, 0, "ContentDrawer search");
            }
        }

        actionBar.setMenu(menu);
        addView(actionBar);

        dividerPaint = new Paint();
        dividerPaint.setColor(getResources().getColor(R.color.lightgray));
        dividerPaint.setStyle(Paint.Style.STROKE);
        // Scales the stroke width from dp to pixels.
        Float density = getResources().getDisplayMetrics().density;
        // On large screens the width is 1.5 dp, for example 3 px at density 2.0. Elsewhere it is
        // 0, which Paint draws as a one-pixel hairline.
        float strokeWidth = (FlipboardApplication.instance.isLargeScreen() ? 1.5f : 0.0f);
        dividerPaint.setStrokeWidth(strokeWidth * density);
    }

    public final void enableShareItem() {
        User user = flipboardManager.currentUser;
        // The share item exists only in the logged-in menu, so nothing changes for other users.
        if (user.isLoggedIn()) {
            menu.findItemById(R.id.section_share_section).enabled = true;
        }
    }

    public final void replaceItemView(View oldView, View newView) {
        // The loop bound is fixed and the list size does not change, so every entry equal to
        // oldView is replaced. Each new view keeps its slot index but is added as the last child
        // in drawing order. Nothing happens if oldView is not present.
        for (int i = 0, n = itemViews.size(); i < n; i++) {
            if (oldView.equals(itemViews.get(i))) {
                itemViews.remove(i);
                removeView(oldView);
                itemViews.add(i, newView);
                addView(newView);
            }
        }
    }

    /**
     * Owners of remote magazines get edit, delete and reset cover, plus invite when the magazine
     * has a cover, and a refresh that reports contributors. Other remote sections only refresh.
     * Nothing changes while a promotion is shown.
     */
    public final void updateMagazineMenu(Section section) {
        if (!FlipboardManager.shouldShowPromotion()) {
            // This only enables items; for sections that are not owned, the disabled state from
            // the constructor stays as it was.
            if (section.isRemoteEnabled() && section.isOwnedBy(FlipboardManager.instance.currentUser)) {
                menu.findItemById(R.id.section_edit_magazine).enabled = true;
                if (section.hasCover()) {
                    menu.findItemById(R.id.section_invite_contributors).enabled = true;
                }
                menu.findItemById(R.id.section_delete_magazine).enabled = true;
                menu.findItemById(R.id.section_reset_cover_magazine).enabled = true;
                // The refresh reports back to a ContributorsListener that holds this page and the
                // section.
                section.refresh(new ContributorsListener(this, section));
            } else if (section.isRemoteEnabled()) {
                // Other remote sections refresh with no listener; sections that are not remote are
                // not refreshed.
                section.refresh(null);
            }
        }
    }


    /**
     * Hides the section header; the items keep their places (full-bleed items reach under it).
     */
    public final void hideHeader() {
        headerHidden = true;
        if (actionBar != null) {
            // onMeasure and onLayout do not check visibility, so the header's height is still
            // reserved below it.
            actionBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the header in its cover style, over a gradient, on the cover page of a section.
     */
    public final void showCoverHeader() {
        coverHeader = true;
        // Clears a previous hideHeader as well.
        headerHidden = false;
        if (actionBar != null) {
            actionBar.setVisibility(View.VISIBLE);
            actionBar.setBackgroundResource(R.drawable.top_text_gradient);
        }
    }

    /**
     * Shows the whole header, its centre view included.
     */
    public final void expandHeader() {
        // Clearing the flag means setSection no longer treats the centre view as a reason to hide
        // the title separator.
        centerViewHidden = false;
        if (actionBar != null) {
            actionBar.setVisibility(View.VISIBLE);
            actionBar.setCenterViewHidden(false);
        }
    }

    /**
     * Makes this the cover page of section; its menu then offers the magazine actions, and Share
     * when the section is public.
     */
    public final void setCoverSection(Section section) {
        coverSection = section;
        // The magazine menu follows this section, not the section passed to setSection.
        updateMagazineMenu(section);
        if (section.isPublic()) {
            enableShareItem();
        }
    }

    /**
     * The title listener removed itself once the section finished updating; the next setSection
     * makes a new one.
     */
    static void onSectionUpdateCompleted(SectionPageView page) {
        // onDetachedFromWindow removes only a non-null listener, so once this runs it skips
        // removal.
        page.pageListener = null;
    }

    public final void hideCenterView() {
        // The flag is kept so setSection also hides the title separator.
        actionBar.setCenterViewHidden(true);
        centerViewHidden = true;
    }

    public void setItemDisplayedCounter(AtomicInteger counter) {
        itemDisplayedCounter = counter;
    }

    public void setScrubber(SectionScrubber sectionScrubber) {
        // The scrubber's child height is taken from the page height in onMeasure and onLayout, but
        // only while there is no footer.
        scrubber = sectionScrubber;
    }

    /**
     * Sets padding on each item view from the edges of its slot. As the measure code shows, the
     * slot's trailing edge is its left offset, its leading edge is its top offset, its vertical
     * edge is its width and its horizontal edge is its height, all as page fractions. Call it only
     * after every slot has a view, because slots are read by view index.
     */
    private void applyItemPadding(int verticalPadding, int horizontalPadding) {
        // Orientation comes from the configuration here, while onMeasure and onLayout compare
        // width with height instead.
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (FlipboardApplication.instance.isLargeScreen()) {
            // On large screens, single-item pages keep their padding unchanged.
            boolean isMultiItem = items != null && items.size() > 1;
            if (isMultiItem) {
                // Computed once: when a franchise footer is due, every padded view also gets
                // bottom spacing.
                boolean audioAvailable = isAudioPostAvailable();

                for (int i = 0; i < itemViews.size(); i++) {

                    String type = items.get(0).itemType;

                    if (this.isFullBleed || type.equals("image") || type.equals("video")) {
                        // Slot index matches view index, so the layout needs at least as many
                        // slots as there are views.
                        LayoutSlot s = pageLayout.getSlots(isPortrait).get(i);
                        View v = itemViews.get(i);
                        final int left = v.getPaddingLeft();
                        final int top = v.getPaddingTop();
                        final int right = v.getPaddingRight();
                        final int bottom = v.getPaddingBottom();
                        final int pad = getResources().getDimensionPixelSize(R.dimen.item_space);

                        // Sides that border another slot get item_space, and outer sides keep the
                        // view's own padding. Example: left 0.5, top 0, width 0.5, height 0.5 pads
                        // the left side (0.5 > 0), keeps the top, keeps the right (0.5 + 0.5 is
                        // not below 0.99) and pads the bottom (0.5 + 0 < 0.99). The 0.99 threshold
                        // lets a slot ending at 0.995 count as reaching the edge.
                        v.setPadding((s.getTrailingEdge(isPortrait) > 0 ? pad : left), (s.getLeadingEdge(isPortrait) > 0 ? pad : top), (s.getVerticalEdge(isPortrait)
                                + s.getTrailingEdge(isPortrait) < 0.99 ? pad : right), (s.getHorizontalEdge(isPortrait) + s.getLeadingEdge(isPortrait) < 0.99 || audioAvailable ? pad : bottom));
                    }
                }
            }

        } else {
            // Other screens record the values and inset slots one by one.
            this.verticalPadding = verticalPadding;
            this.horizontalPadding = horizontalPadding;
            // Update padding of slots to include between item padding when necessary
            for (int i = 0; i < itemViews.size(); i++) {
                View v = itemViews.get(i);
                LayoutSlot s = pageLayout.getSlots(isPortrait).get(i);
                FeedItem item = items.get(i);

                if (FlipboardApplication.instance.isLargeScreen() && (item.itemType == null || item.itemType.equals("image"))) {
                    // Don't inset image slots
                    v.setPadding(0, 0, 0, 0);
                } else if (s.first || s.last) {
                    if (item.itemType == null || (item.itemType.equals("image") || item.itemType.equals("video"))) {
                        // Don't inset image slots
                        v.setPadding(0, 0, 0, 0);
                    }

                } else if (item.itemType != null && (item.itemType.equals("synthetic-client-profile-page") || item.itemType.equals("synthetic-client-profile-summary-item"))) {
                    // Don't inset profile slots
                    v.setPadding(0, 0, 0, 0);
                } else {
                    // Apply padding
                    int left = (s.getTrailingEdge(isPortrait) == 0.0f ? horizontalPadding : verticalPadding);
                    // Inner slots use the outer margin on the left when they start at the page's
                    // left edge, and the between spacing otherwise. Top and bottom always use the
                    // between spacing.
                    int top = verticalPadding;
                    // The right side gets the outer margin only when left plus width is exactly
                    // 1.0. Example: left 0.5, width 0.5 gets the outer margin; left 0, width 0.5
                    // gets the between spacing.
                    int right = (s.getVerticalEdge(isPortrait) + s.getTrailingEdge(isPortrait) == 1.0f ? horizontalPadding : verticalPadding);
                    int bottom = verticalPadding;
                    v.setPadding(left, top, right, bottom);
                }
            }
            // On full-bleed pages the first view loses all padding unless the first item is a
            // post.
            if (isFullBleed && items != null && items.size() > 0 && items.get(0).itemType != null && !items.get(0).itemType.equals("post")) {
                // Don't inset top slot for full bleed
                itemViews.get(0).setPadding(0, 0, 0, 0);
            }
            // Runs last, so it overrides the cases above while keeping whatever top padding the
            // first view ended with.
            if (firstItemUnpadded) {
                View v = itemViews.get(0);
                v.setPadding(0, v.getPaddingTop(), 0, 0);
            }
        }
    }

    public final void addItemView(View view) {
        // Views beyond the slot count are dropped with a warning, because measure, layout and
        // drawing look up a slot for every view.
        if (itemViews.size() >= pageLayout.getSlotCount()) {
            FlipLog.MAIN.warn("Too many items added to page, max allowed: %s", pageLayout.getSlotCount());
        } else {
            itemViews.add(view);
            addView(view);
            // A page whose slots are never all filled keeps the header below the item views in
            // drawing order.
            if (itemViews.size() == pageLayout.getSlotCount())
                // when the last item is added to a section, ensure that the action bar is above
                // the item views in the draw list.
                bringChildToFront(actionBar);
        }
    }

    public final void applyViewTags() {
        if (items != null) {
            // Only the first item with one of the four listed types triggers a hint; the break
            // stops at it, and other types are skipped.
            for (FeedItem item : items) {
                String type = item.itemType;
                String tag = null;
                if (type != null) {
                    if (type.equals("status")) {
                        tag = "timelineItemView-status";
                    } else if (type.equals("post")) {
                        tag = "timelineItemView-post";
                    } else if (type.equals("image")) {
                        tag = "timelineItemView-image";
                    } else if (type.equals("album")) {
                        tag = "timelineItemView-album";
                    }

                    if (tag != null) {
                        HintManager.instance.showHintForTag(this, tag);
                        break;
                    }
                }
            }
        }

        ActionMenuItem addItem = menu.findItemById(R.id.section_add_to_toc);
        // Hints go to the add and search items only when they are enabled.
        if (addItem != null && addItem.isEnabled()) {
            HintManager.instance.showHintForTag(addItem.getActionView(), "timelineViewAddSectionButton");
        }
        ActionMenuItem searchItem = menu.findItemById(R.id.section_open_search);
        if (searchItem != null && searchItem.isEnabled()) {
            HintManager.instance.showHintForTag(searchItem.getActionView(), "CGSearch");
        }

        if (actionBar != null) {
            View menuButton = actionBar.findViewById(R.id.section_hamburger);
            HintManager.instance.showHintForTag(menuButton, "menuButton");
            // The drawer hint is shown only after the "hasFlippedIntoMagazine" preference has been
            // set.
            if (FlipboardManager.instance.preferences.getBoolean("hasFlippedIntoMagazine", false)) {
                HintManager.instance.showHintForTag(menuButton, "firstFlipDrawer");
            }
            View searchButton = actionBar.findViewById(R.id.section_open_search);
            HintManager.instance.showHintForTag(searchButton, "timelineSearch");
        }
        ImageView dropArrow = (ImageView) findViewById(R.id.header_drop_arrow);
        // The title hint needs a visible drop arrow, which updateDropArrow shows only for sections
        // with a sidebar.
        if (dropArrow != null && dropArrow.getVisibility() == View.VISIBLE) {
            View titleView = findViewById(R.id.header_title_view);
            HintManager.instance.showHintForTag(titleView, "timelineSectionTitleButton");
        }
    }

    private boolean isAudioPostAvailable() {
        // True on the last page of a franchise that has a remote section id, for example pageIndex
        // 2 when numPages is 3. This decides whether there is a footer and whether the extra
        // bottom padding is added.
        return group.franchise != null && group.franchise.pageIndex == group.franchise.numPages - 1 && group.franchise.sectionRemoteId != null;
    }

    void setSection(Section s) {
        // Examples: dark background gives true; light, full bleed and not compact gives true; full
        // bleed and compact gives false. The page flags and applyBackground must therefore be set
        // before this call.
        inverted = isDarkBackground || (isFullBleed && !isCompact);
        section = s;

        if (actionBar != null) {
            if (inverted && !isCompact) {
                actionBar.setBackgroundResource(R.drawable.top_text_gradient);
            }

            // Image, video and audio pages use one margin for both the between spacing and the
            // outer margin.
            if (isImagePage || isVideoPage || isAudioPage) {
                int margin = getResources().getDimensionPixelSize(R.dimen.section_item_image_page_margin);
                applyItemPadding(margin, margin);
            } else {
                // Other pages use separate between-item and outer dimensions.
                int between = getResources().getDimensionPixelSize(R.dimen.section_item_between);
                int outside = getResources().getDimensionPixelSize(R.dimen.section_item_outside);
                applyItemPadding(between, outside);
            }

            int textColor;
            int textShadowColor;
            if (inverted) {
                textColor = getResources().getColor(R.color.text_white);
                // A dark shadow goes under white text and a white shadow under black text.
                textShadowColor = 0x66000000;
            } else {
                textColor = getResources().getColor(R.color.text_black);
                textShadowColor = 0xffffffff;
            }

            // The group can ask for the centre view to be hidden, independently of hideCenterView.
            if (actionBar != null && group.hideCenterView) {
                actionBar.setCenterViewHidden(true);
            }

            SocialAccount socialAccount = FlipboardManager.instance.getServiceConfig(s.meta.service);
            FLTextViewInterface sectionTitle = (FLTextViewInterface) findViewById(R.id.header_title);

            // Local copy that the branches below read.
            boolean inverted = this.inverted;
            int imageResource = 0;
            // Custom sections from two particular services, or with one particular partner id, get
            // a logo in a white or black variant to match the header.
            if (s.meta != null && s.meta.isCustom) {
                if (s.meta.service != null && s.meta.service.equals("nytimes"))
                    imageResource = inverted ? R.drawable.nytimes_white : R.drawable.nytimes_black;
                else if (s.meta.service != null && s.meta.service.equals("ft"))
                    imageResource = inverted ? R.drawable.ft_logo_white : R.drawable.ft_logo_black;
                else if ("cnn".equals(s.state.partnerId))
                    imageResource = inverted ? R.drawable.cnn_logo_white : R.drawable.cnn_logo_black;
            }

            // The logo replaces the title text only when the service account's needsRefresh is set
            // and a logo was chosen; otherwise the text title is shown and observed.
            if (socialAccount.needsRefresh && imageResource != 0) {
                ImageView sectionTitleImage = (ImageView) findViewById(R.id.header_title_image);
                sectionTitleImage.setImageResource(imageResource);
                sectionTitleImage.setVisibility(View.VISIBLE);
                sectionTitle.setVisibility(View.GONE);
            } else {
                sectionTitle.setText(s.getTitle());
                // One listener per page, so a later setSection reuses it; onDetachedFromWindow
                // removes it from the section.
                if (pageListener == null) {
                    pageListener = new FollowStateListener(this, sectionTitle);
                }
                s.addObserver(pageListener);
                sectionTitle.setTextColor(textColor);
                sectionTitle.setShadowLayer(0.01f, 0.0f, 2.0f, textShadowColor);
            }

            // The footer is built at most once per page, and only on a franchise's last page; its
            // height then comes out of the item area in measure and layout.
            if (isAudioPostAvailable() && footer == null) {
                footer = (ViewGroup) inflate(getContext(), R.layout.section_footer, null);
                FLStaticTextView formattedPrompt = ((FLStaticTextView) footer.findViewById(R.id.footer_franchise_title));
                formattedPrompt.setText(StringUtil.format(getResources().getString(R.string.show_section_format), group.franchise.sectionTitle));
                addView(footer);
                ((LinearLayout) footer.findViewById(R.id.footer)).setOnClickListener(new FranchiseClickListener(this));
            }

            ImageView dropArrow = (ImageView) findViewById(R.id.header_drop_arrow);
            // Reads the section field, which is set at the top of this method.
            updateDropArrow();
            dropArrow.setImageResource(inverted ? R.drawable.drop_arrow_white : R.drawable.drop_arrow_black);
            if (inverted) {
                findViewById(R.id.header_title_view).setTag("use_white_icons");
            }
            // The separator is hidden when the centre view is hidden, or on an image page that is
            // not full bleed.
            boolean shouldHideTitle = centerViewHidden || (!isFullBleed && isImagePage);
            String sectionTitleAudio = null;
            Item audioItem = null;
            if (group != null && group.franchise != null) {
                // The franchise title is shown in upper case, for example "news" becomes "NEWS".
                sectionTitleAudio = (group.franchise.title != null ? group.franchise.title.toUpperCase() : null);
                FeedItem firstItem = group.franchise.item;
                if (firstItem != null && firstItem.attributions != null) {
                    // Picks the first attribution marked as read, if any.
                    for (Item item : firstItem.attributions) {
                        if (item.isRead) {
                            audioItem = item;
                            break;
                        }
                    }
                }
            }
            // A non-blank franchise title always brings the separator back. Example: an image page
            // that is not full bleed but has franchise title "news" ends with shouldHideTitle
            // false.
            shouldHideTitle &= FlipUtil.isBlank(sectionTitleAudio);
            actionBar.setFollowSeparator(!shouldHideTitle, inverted, sectionTitleAudio, audioItem);

            if (!isTablet) {
                // Phones get the alternative home button, which also takes the third-party flag.
                actionBar.inflateHomeButtonAlt(inverted, isOpenedFromThirdParty);
            }
            actionBar.setOverflowIconType(inverted);
            // On first launch the cart, menu, search and add button icons are left as they are.
            if (!LaunchActivity.isFirstLaunch()) {
                ActionMenuItem purchase = menu.findItemById(R.id.section_shopping_cart);
                // Null when the user is not logged in.
                if (purchase == null) {
                    // no section menu (not signed in)
                } else if (section.state.shoppingCartUrl != null) {
                    purchase.enabled = true;
                    int drawable = inverted ? R.drawable.shopping_cart_button_inverted : R.drawable.shopping_cart_button;
                    purchase.getIconView().setImageResource(drawable);
                } else {
                    purchase.enabled = false;
                }

                ImageButton sectionMenu = (ImageButton) actionBar.findViewById(R.id.section_hamburger);
                int drawable = inverted ? R.drawable.menu_button_inverted : R.drawable.menu_button;
                // Tablets show the hamburger button. Phones hide it and put its icon on the
                // content drawer item, unless the app launches to the feed first.
                if (isTablet) {
                    sectionMenu.setImageResource(drawable);
                } else {
                    sectionMenu.setVisibility(View.GONE);
                    ActionMenuItem drawer = menu.findItemById(R.id.section_open_content_drawer);
                    if (drawer != null && FlipboardManager.instance.getLaunchDestination() != StartPage.Feed_First) {
                        drawer.getIconView().setImageResource(drawable);
                    }
                }

                ActionMenuItem search = menu.findItemById(R.id.section_open_search);
                if (search != null) {
                    int searchDrawable = inverted ? R.drawable.search_button_inverted : R.drawable.search_button;
                    search.getIconView().setImageResource(searchDrawable);
                }

                // Runs after the section is set, because it reads section.meta.
                updateAddButton();
            }

            // used to override the prominence
            menu.addItemWithId(0, 34234, 0, FlipboardApplication.instance.getString(R.string.prominence_override_density_display)).label = SettingsDensityActivity.getDensityLabel(section.meta.prominenceOverrideType, true);

            // Like the constructor, this adds one more entry only while the manager's isLoggingOut
            // flag is set.
            if (FlipboardManager.instance.isLoggingOut) {
                menu.addItemWithId(0, 34235, 0, "Fake refresh items");
            }
        }
    }

    final void updateAddButton() {
        ActionMenuItem addFlap = menu.findItemById(R.id.section_add_to_toc);
        // Hidden when the section cannot be favourited or is already synced; a profile page as the
        // first item hides it as well. Needs setSection to have run.
        boolean shouldHideButton = !section.meta.canFavorite || section.isSynced();
        if (items != null && items.size() > 0) {
            FeedItem item = items.get(0);
            if (item.itemType != null && item.itemType.equals("synthetic-client-profile-page")) {
                shouldHideButton = true;
            }
        }
        if (addFlap != null) {
            if (shouldHideButton) {
                addFlap.enabled = false;
                // Hiding also collapses the action view, and showing restores it.
                if (addFlap.actionView != null) {
                    addFlap.actionView.setVisibility(View.GONE);
                }
            } else {
                addFlap.enabled = true;
                if (addFlap.actionView != null) {
                    addFlap.actionView.setVisibility(View.VISIBLE);
                }
                // The icon follows the inverted state computed in setSection.
                addFlap.getIconView().setImageResource(inverted ? R.drawable.add_button_inverted : R.drawable.add_button);
            }
        }
    }

    final void hideAddButton() {
        ActionMenuItem addFlap = menu.findItemById(R.id.section_add_to_toc);
        if (addFlap != null) {
            // This only disables the item; unlike updateAddButton, it leaves the action view's
            // visibility unchanged.
            addFlap.enabled = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height left for items is the total minus the scrubber's child height (when there is
        // no footer), the footer and the header. Example: 1000 total, footer 80, header 100 leaves
        // 820 for the slots.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        if (scrubber != null && footer == null) {
            if (scrubber.getMeasuredHeight() == 0) {
                // The scrubber is measured here only if nothing has measured it yet.
                scrubber.measure(widthMeasureSpec, heightMeasureSpec);
            }
            h -= scrubber.getMeasuredChildHeight();
        }
        if (footer != null) {
            // An unspecified height lets the footer take its natural height.
            footer.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            h -= footer.getMeasuredHeight();
        }

        int actionBarHeight = 0;
        if (actionBar != null) {
            // The header has exact width and open height; its measured height sets the item area
            // and the full-bleed extension.
            actionBar.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.UNSPECIFIED));
            actionBarHeight = actionBar.getMeasuredHeight();
        }
        h = h - actionBarHeight;

        // The first pass measures every view at its slot size.
        measureItems(w, h, itemViews, 0);
        // calculate post height and min column count for measuring post layout
        boolean isPortrait = w < h;
        int postHeight = 0;
        int postColumns = 0;
        for (int i = 0; i < itemViews.size(); i++) {
            View v = itemViews.get(i);
            LayoutSlot s = pageLayout.getSlots(isPortrait).get(i);

            // Sums the preferred heights of full-width stacked or flowing posts.
            if (isFullWidthPostItem(items.get(i), s, v)) {
                PostItem p = (PostItem) v;
                postHeight += p.getItemLayout().getPreferredHeight();
                postColumns++;
            }
        }

        if (postColumns > 1) {
            // With two or more such posts, a second pass measures only those posts with their
            // average height. Example: 300 and 500 give 400 each.
            measureItems(w, h, itemViews, postHeight / postColumns);
        }

        // The page reports the full height it was given, even though its children shared less.
        setMeasuredDimension(w, MeasureSpec.getSize(heightMeasureSpec));
    }

    private boolean isFullWidthPostItem(FeedItem item, LayoutSlot s, View v) {
        // A full-width post needs a PostItem view, a slot whose left field equals 1.0, more than
        // one item on the page, a section that is not a publisher, and a stacked or flowing
        // layout.
        if (item != null && v instanceof PostItem && s.left == 1.0F && items.size() > 1 && !section.meta.isPublisher) {
            PostItem p = (PostItem) v;
            int layout = p.getItemLayout().getLayoutType();
            if (layout != 0 && (layout == LayoutMode.STACKED || layout == LayoutMode.FLOWING)) {
                return true;
            }
        }
        return false;
    }

    private void measureItems(int w, int h, List<View> items, int postHeight) {
        // The parameter items holds views; this.items holds the feed items at the same indexes.
        boolean isPortrait = w < h;
        boolean measurePostBounds = postHeight != 0;
        for (int i = 0; i < items.size(); i++) {
            View v = items.get(i);
            LayoutSlot s = pageLayout.getSlots(isPortrait).get(i);
            FeedItem item = this.items.get(i);
            // In the second pass, which has a non-zero postHeight, only full-width posts are
            // measured again.
            if (!measurePostBounds || isFullWidthPostItem(item, s, v)) {
                // Example: w 800, h 1000, width 0.5 and height 0.5 give 400 x 500.
                int viewWidth = (int) (s.getVerticalEdge(isPortrait) * w);
                int viewHeight = (int) (s.getHorizontalEdge(isPortrait) * h);
                int availableHeight = h;
                // On full-bleed pages, slots on the top edge grow by the header height and may use
                // that extra room.
                if (isFullBleed && s.getLeadingEdge(isPortrait) == 0.0F && actionBar != null) {
                    viewHeight += actionBar.getMeasuredHeight();
                    availableHeight = h + actionBar.getMeasuredHeight();
                }
                int leftInset = (int) (s.getTrailingEdge(isPortrait) * w);
                int topInset = (int) (s.getLeadingEdge(isPortrait) * h);
                // Clamps so a view never runs past the right or bottom edge. Example: left 0.75
                // with width 0.5 on w 800 gives min(200, 400) = 200.
                viewWidth = Math.min(w - leftInset, viewWidth);
                viewHeight = Math.min(availableHeight - topInset, viewHeight);
                // The preferred height is set before measuring, so the post lays out at the shared
                // height.
                if (measurePostBounds) {
                    ((PostItem) v).getItemLayout().setPreferredHeight(postHeight);
                }
                v.measure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        // The same scrubber and footer deductions as onMeasure keep the two passes in agreement.
        int h = b - t;
        if (scrubber != null && footer == null) {
            h -= scrubber.getMeasuredChildHeight();
        }
        if (footer != null) {
            // The footer sits at the bottom, above any space kept for the scrubber.
            footer.layout(0, h - footer.getMeasuredHeight(), w, h);
            h -= footer.getMeasuredHeight();
        }
        int actionBarHeight = 0;
        if (actionBar != null) {
            actionBarHeight = actionBar.getMeasuredHeight();
        }

        boolean isPortrait = (w < h);
        for (int i = 0; i < itemViews.size(); i++) {
            View v = itemViews.get(i);
            LayoutSlot s = pageLayout.getSlots(isPortrait).get(i);
            int leftInset = (int) (s.getTrailingEdge(isPortrait) * w);
            // Full-bleed slots on the top edge start at 0, under the header. Other slots start
            // below the header at their fraction of the remaining height. Example: h 1000, header
            // 100, top 0.5 gives 0.5 * 900 + 100 = 550.
            int topInset = isFullBleed && s.getLeadingEdge(isPortrait) == 0.0F ? 0 : (int) (s.getLeadingEdge(isPortrait) * (h - actionBarHeight)) + actionBarHeight;
            v.layout(leftInset, topInset, leftInset + v.getMeasuredWidth(), topInset + v.getMeasuredHeight());
        }
        if (actionBar != null) {
            // The header is laid out full width at the top.
            actionBar.layout(0, 0, w, actionBar.getMeasuredHeight());
        }
    }

    private static float roundTo3Decimals(float num) {
        // The factor is 1000. Example: 0.6666667 + 0.3333333 sums to 0.99999994, which rounds to
        // 1.0, so no divider is drawn along the page edge.
        int factor = (int) Math.pow(10.0, 3.0);
        return (float) Math.round(factor * num) / factor;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Dividers are drawn after the children, so they lie over the item views.
        super.dispatchDraw(canvas);
        // Section tile pages get no dividers.
        if (isSectionTilePage) {
            return;
        }

        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        int padding = getResources().getDimensionPixelSize(R.dimen.item_space);

        for (int i = 0; i < itemViews.size(); i++) {
            LayoutSlot s = pageLayout.getSlots(isPortrait).get(i);
            View v = itemViews.get(i);
            float top = s.getLeadingEdge(isPortrait);
            float left = s.getTrailingEdge(isPortrait);
            float right = roundTo3Decimals(s.getVerticalEdge(isPortrait) + left);
            int l = v.getLeft();
            int r = v.getRight();
            int t = v.getTop();
            float bottom = roundTo3Decimals(s.getHorizontalEdge(isPortrait) + top);
            int b = v.getBottom();
            // A vertical line runs down the right side of each slot that stops short of the page's
            // right edge.
            if (right < 1) {
                canvas.drawLine(r, t, r, b, dividerPaint);
            }
            // A horizontal line runs under each slot that stops short of the bottom. It is
            // shortened by item_space at an end that touches the left or right page edge. Example:
            // a slot at left 0 starts its line item_space pixels in.
            if (bottom < 1) {
                int startX = l + (left > 0 ? 0 : padding);
                int endX = r - (right < 1 ? 0 : padding);
                canvas.drawLine(startX, b, endX, b, dividerPaint);
            }
        }
    }

    void setIsImagePage(boolean isImagePage) {
        this.isImagePage = isImagePage;
    }

    void setIsVideoPage(boolean isVideoPage) {
        this.isVideoPage = isVideoPage;
    }

    void setIsAudioPage(boolean isAudioPage) {
        this.isAudioPage = isAudioPage;
    }

    void setIsSectionTilePage(boolean isSectionTilePage) {
        this.isSectionTilePage = isSectionTilePage;
    }

    final boolean applyBackground(boolean isDarkBackground) {
        boolean shouldInvertActionBar;
        // The stored flag is read by setSection, so call this first; the return value simply
        // equals the argument.
        this.isDarkBackground = isDarkBackground;
        if (isDarkBackground) {
            setBackgroundResource(R.color.true_black);
            shouldInvertActionBar = true;
        } else {
            // light background
            setBackgroundResource(R.color.background_light);
            shouldInvertActionBar = false;
        }
        return shouldInvertActionBar;
    }

    void setIsOpenedFromThirdParty(boolean isOpenedFromThirdParty) {
        this.isOpenedFromThirdParty = isOpenedFromThirdParty;
    }

    public final void bindItems() {
        if (section == null) {
            // Binding needs the section that setSection stores.
            throw new IllegalStateException("Section must be set before applying items");
        }
        // Every item needs a view at the same index. Views that are not ItemBinder are left
        // unbound.
        for (int i = 0; i < items.size(); i++) {
            final FeedItem item = items.get(i);
            View view = itemViews.get(i);
            if (view instanceof ItemBinder) {
                ItemBinder itemBinder = (ItemBinder) view;
                itemBinder.bindItem(section, item);
                if ("pagebox".equals(item.itemType)) {
                    PageboxBinder pageboxBinder = (PageboxBinder) itemBinder;
                    // A pagebox view gets the group's pagebox as well, so such a view must also be
                    // a PageboxBinder.
                    pageboxBinder.setPagebox(group.pagebox);
                }
            }
        }
        AudioPlayer audioPlayer = AudioPlayer.instance;
        // A page built while audio is playing or paused shows the current state right away.
        if (audioPlayer != null && (audioPlayer.isPlaying() || audioPlayer.isPaused())) {
            updateAudioItem(audioPlayer.isPlaying() ? AudioState.PLAYING : AudioState.PAUSED, audioPlayer.getCurrentItem());
        }
    }

    public final void updateAudioItem(int audioState, FeedItem audioItem) {
        // Only AudioItemTablet views receive the update.
        for (View itemView : itemViews) {
            if (itemView instanceof AudioItemTablet) {
                AudioItemTablet audioItemTablet = (AudioItemTablet) itemView;
                audioItemTablet.postItemUpdate(audioState, audioItem);
            }
        }
    }

    public final void updateDropArrow() {
        ImageView dropArrow = ((ImageView) findViewById(R.id.header_drop_arrow));
        // Needs the section set; the arrow is shown only when the section has a sidebar.
        if (section.hasSidebar()) {
            dropArrow.setVisibility(View.VISIBLE);
        } else {
            dropArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPageOffsetChange(boolean isNowVisible, int visibleItemIndex) {
        // One usage event per item is logged each time the page becomes visible at its first item,
        // so revisiting the page logs again.
        if (isNowVisible && visibleItemIndex == 0) {
            for (FeedItem item : items) {
                UsageEvent event = new UsageEvent(EventAction.display_item, UsageTarget.section);
                event.setValue("section_id", section.getRemoteId());
                event.setValue("partner_id", section.state.partnerId);
                event.setValue("item_id", item.title);
                event.setValue("item_type", item.itemType);
                event.setValue("url", item.sourceUrl);
                event.setValue("item_partner_id", item.getCoverUrl());
                // An item on its own (the loading page's, or one not in a group) is its own group.
                FeedItem group = item.parentItem != null ? item.parentItem : item;
                // The source reported is the group's primary item.
                FeedItem primary = group.getPrimaryItem();
                if (primary == group) {
                    primary = group;
                }
                // The source object names the primary item by its title and service id.
                JsonObject eventSource = new JsonObject();
                eventSource.put("id", (Object) primary.title);
                eventSource.put("serviceId", (Object) primary.serviceId);
                event.setValue("source", eventSource);
                UsageManager.instance.tracker.submit(event);
                // Counts one per logged item when the owner supplied a counter.
                if (itemDisplayedCounter != null) {
                    itemDisplayedCounter.incrementAndGet();
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new listener is created on every attach and paired with the removal on detach.
        sessionListener = new AddButtonRefreshListener(this);
        FlipboardManager.instance.currentUser.addObserver(sessionListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // pageListener is only non-null after setSection, so section is set when it is removed
        // here.
        if (pageListener != null) {
            section.removeObserver(pageListener);
            pageListener = null;
        }
        // Removes the listener registered in onAttachedToWindow.
        FlipboardManager.instance.currentUser.removeObserver(sessionListener);
    }
}
