/*
 * Shows one page of the table of contents: a grid of section tiles, an optional trailing tile, a
 * page counter, the user's name and magazine count, an action bar and an offline indicator. While
 * attached to a window it observes network connectivity and the current user, registering in
 * onAttachedToWindow and unregistering in onDetachedFromWindow. Hovering a tile schedules a
 * floating preview of that section, which onMeasure sizes and onLayout positions relative to its
 * tile, and which leaves with a scale-and-fade animation. The update methods rely on views that
 * onFinishInflate finds, so it must run before them.
 */
package flipboard.gui.toc;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import flipboard.activities.TOCActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.model.Magazine;
import flipboard.model.FeedItem;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLRelativeLayout;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.FLTextViewInterface;
import flipboard.gui.FLTextView;
import flipboard.gui.ItemView;
import flipboard.gui.actionbar.ActionBarAlignment;
import flipboard.gui.actionbar.ActionBarMenu;
import flipboard.gui.actionbar.ActionMenuItem;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.samsung.spen.PreviewItem;
import flipboard.samsung.spen.SPenHoverListener;
import flipboard.samsung.spen.TOCSectionPreview;
import flipboard.samsung.spen.TOCSectionPreviewCoverStory;
import flipboard.service.FlipboardManager;
import flipboard.service.HintManager;
import flipboard.service.Section;
import flipboard.service.ServiceAccount;
import flipboard.service.ServiceEvent;
import flipboard.service.User;
import flipboard.io.NetworkUtil;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.Observer;
import flipboard.util.StringUtil;
import flipboard.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TOCPage extends FLRelativeLayout implements ItemView, SPenHoverListener {
    /**
     * Sections shown on this page, replaced wholesale at the end of setSections; being
     * copy-on-write, iterating it never throws a concurrent modification error.
     */
    final CopyOnWriteArrayList<Section> sections = new CopyOnWriteArrayList<>();
    /**
     * Every preview added by addSectionPreview; onMeasure and onLayout size and position each
     * entry.
     */
    protected final List<TOCSectionPreview> sectionPreviews = new ArrayList<>();
    /**
     * Set by setLast; when true the page also holds the trailing moreTileView.
     */
    protected boolean last = false;
    protected DynamicGridLayout gridLayout;
    protected FLTextViewInterface paginator;
    /**
     * Shown by the paginator through the page-n-of-n format string; setPageNumbers sets both
     * together.
     */
    protected int pageNumber, pageCount;
    protected int maxTiles;
    /**
     * Trailing tile that exists only while last is true.
     */
    protected TileOwner moreTileView;
    /**
     * Preview currently shown or animating in, or null; addSectionPreview builds a new one only
     * while this is null, and removeSectionPreview clears it.
     */
    protected TOCSectionPreview latestSectionPreview;
    protected TOCFlipView tocView;
    protected TOCSearchBoxContainer searchBox;
    protected ImageView handleView;
    private FLTextView firstLine;
    private FLImageView avatarView;
    /**
     * Visible only while connected; may be absent from the layout, hence the null checks.
     */
    View refreshButton;
    /**
     * Visible only while disconnected; required to be present in the layout.
     */
    View noInternetView;
    private FLLabelTextView secondLine;
    /**
     * Non-null only while attached to a window, as is sectionListener.
     */
    private Observer<NetworkUtil, Boolean, Boolean> connectionListener;
    private Observer<User, ServiceEvent, Object> sectionListener;
    static FlipLog tileFlipLogger = FlipLog.getLogger("tileflips");
    static FlipLog sectionPreviewLogger = FlipLog.getLogger("sectionpreview");

    // Slides the handle out to the right
    static void slideHandleOut(TOCPage page) {
        // Moves the handle from its own position to one full width to the right over 300 ms; with
        // no fill-after set, it is drawn back in place when the animation ends.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        page.handleView.startAnimation(animation);
    }

    public TOCPage(Context context, AttributeSet as) {
        super(context, as);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fresh observers are created on each attach and removed and nulled on detach, so repeated
        // attach and detach cycles do not stack registrations.
        connectionListener = new ConnectionListener(this);
        NetworkUtil.instance.addObserver(connectionListener);
        // Syncs the indicator with the current state rather than waiting for the next change
        // notification.
        updateNoInternetView(NetworkUtil.instance.isConnected());
        sectionListener = new SectionListener(this);
        FlipboardManager.instance.currentUser.addObserver(sectionListener);
    }

    public final void updateNoInternetView(boolean connected) {
        // Both branches touch views, so this is meant for the main thread; noInternetView must
        // already be found by onFinishInflate.
        FlipboardManager.debugCheck();
        if (connected) {
            if (refreshButton != null) {
                refreshButton.setVisibility(VISIBLE);
            }
            noInternetView.setVisibility(View.GONE);
        } else {
            if (refreshButton != null) {
                refreshButton.setVisibility(View.GONE);
            }
            noInternetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null checks make a detach without a matching attach harmless.
        if (connectionListener != null) {
            NetworkUtil.instance.removeObserver(connectionListener);
            connectionListener = null;
        }
        if (sectionListener != null) {
            FlipboardManager.instance.currentUser.removeObserver(sectionListener);
            sectionListener = null;
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only gaining focus matters here; losing focus leaves both views as they were.
        if (hasFocus) {
            if (handleView != null) {
                handleView.setVisibility(View.VISIBLE);
            }
            if (searchBox != null) {
                searchBox.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setTocView(TOCFlipView tocView) {
        this.tocView = tocView;
    }

    @Override
    protected void onFinishInflate() {
        // The grid size, search box and grid padding are set up once per instance; the gaps,
        // paginator, action bar and header below are refreshed on every call.
        if (gridLayout == null) {
            gridLayout = (DynamicGridLayout) findViewById(R.id.toc_tiles);
            if (FlipboardApplication.instance.isTablet) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Portrait passes the big dimension first and landscape the small one first,
                    // so the tablet grid turns with the screen.
                    gridLayout.setGridSize(getResources().getInteger(R.integer.toc_tablet_big_dimension),
                            getResources().getInteger(R.integer.toc_tablet_small_dimension));
                } else {
                    gridLayout.setGridSize(getResources().getInteger(R.integer.toc_tablet_small_dimension),
                            getResources().getInteger(R.integer.toc_tablet_big_dimension));
                }
                searchBox = (TOCSearchBoxContainer) findViewById(R.id.toc_search_box);
                if (searchBox != null) {
                    searchBox.setClickable(true);
                    searchBox.setOnClickListener(new SearchBoxClickListener(this));
                }
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Phones use a fixed grid, 3 by 2 in portrait and 2 by 3 in landscape, six
                    // cells either way.
                    gridLayout.setGridSize(3, 2);
                } else {
                    gridLayout.setGridSize(2, 3);
                }
            }

            if (FlipboardApplication.instance.isTablet) {
                final int padding = getResources().getDimensionPixelSize(R.dimen.toc_inter_padding);
                gridLayout.setPadding(0, padding, 0, 0);
            } else {
                // Phones get one and a half times the tablet top padding; e.g. a 10 px inter
                // padding becomes 15 px, and the cast drops any fraction, so 11 px gives 16.
                final int padding = (int) (getResources().getDimensionPixelSize(R.dimen.toc_inter_padding) * 1.5);
                gridLayout.setPadding(0, padding, 0, 0);
            }
        }
        final int gap = getResources().getDimensionPixelSize(R.dimen.toc_inter_padding);
        gridLayout.horizontalGap = gap;
        gridLayout.verticalGap = gap;

        paginator = (FLTextViewInterface) findViewById(R.id.toc_paginator);
        if (paginator != null) {
            // Shows the numbers stored so far; setPageNumbers keeps the text current afterwards.
            paginator.setText(StringUtil.format(getContext().getString(R.string.toc_page_n_of_n_format), pageNumber, pageCount));
        }
        refreshButton = findViewById(R.id.refresh_button);
        noInternetView = findViewById(R.id.no_internet);
        // Seeds the indicator before the page is attached and starts observing.
        updateNoInternetView(NetworkUtil.instance.isConnected());

        // The context is required to be an Activity, for its menu inflater; the cast fails
        // otherwise.
        Activity context = (Activity) getContext();

        // action bar
        FLActionBar actionBar = (FLActionBar) findViewById(R.id.action_bar);
        if(actionBar != null) {
            actionBar.setEndPadding((int) getResources().getDimension(R.dimen.item_space));
            ActionBarMenu menu = new ActionBarMenu(context);
            context.getMenuInflater().inflate(R.menu.toc, menu);
            // Settings gets show-as-action 2 while compose, synchronize and clear-cache get 0, so
            // settings is placed differently from the rest.
            menu.findItemById(R.id.toc_settings).setShowAsAction(2);
            menu.findItemById(R.id.toc_compose).setShowAsAction(0);

            ((Activity) getContext()).getMenuInflater().inflate(R.menu.china, menu);
            // The second menu resource is inflated into the same menu, so both sets of items share
            // one action bar.
            menu.findItemById(R.id.toc_synchronize).setShowAsAction(0);
            menu.findItemById(R.id.toc_clear_cache).setShowAsAction(0);
            // Clear-cache is enabled only when the isChinaRelease flag is set.
            menu.findItemById(R.id.toc_clear_cache).enabled = FlipboardManager.isChinaRelease;

            actionBar.setMenu(menu);
            actionBar.setOverflowIcon(ActionBarAlignment.DEFAULT);
            // Replaces the end padding set above now that the menu and overflow icon are attached.
            actionBar.setEndPadding(getResources().getDimensionPixelSize(R.dimen.item_space_overflow));
        }

        firstLine = (FLTextView) findViewById(R.id.firstLine);
        secondLine = (FLLabelTextView) findViewById(R.id.secondLine);
        avatarView = (FLImageView) findViewById(R.id.fl_avatar);
        handleView = (ImageView) findViewById(R.id.handle);
        // Fills the header from the current user as soon as the header views are found.
        updateUserInfo(FlipboardManager.instance.currentUser);
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (final TOCSectionPreview preview : sectionPreviews) {
            // Each preview is measured at exactly 1.5 times its anchor plus its own padding; e.g.
            // a 200 by 100 tile with 20 px padding on every side gives a 340 by 190 preview.
            // Integer division truncates, so a 101 px tile width contributes 151.
            final int totalWidth = preview.getAnchor().getWidth() * 3 / 2 + preview.getPaddingLeft() + preview.getPaddingRight();
            final int totalHeight = preview.getAnchor().getHeight() * 3 / 2 + preview.getPaddingTop() + preview.getPaddingBottom();
            preview.measure(
                    MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (final TOCSectionPreview preview : sectionPreviews) {
            // Anchor position in screen coordinates, compared below with the grid's edges;
            // vertically the grid is offset by this view's top t.
            final int[] location = AndroidUtil.getLocationOnScreen(preview.getAnchor());
            // top first holds where the visible bottom of a vertically centered preview would
            // fall, used only for the overflow check below.
            int top = location[1] + preview.getAnchor().getHeight() / 2 + preview.getMeasuredHeight() / 2 - preview.getPaddingBottom();
            if (location[1] + preview.getAnchor().getHeight() / 2 - preview.getMeasuredHeight() / 2 + preview.getPaddingTop() < gridLayout.getTop() + t) {
                // A centered preview would reach above the grid, so align it with the anchor's top
                top = location[1] - preview.getPaddingTop();
            } else if (top > gridLayout.getBottom() + t) {
                // A centered preview would reach below the grid, so its visible bottom is aligned
                // with the anchor's bottom.
                top = location[1]  + preview.getAnchor().getHeight() - preview.getMeasuredHeight() + preview.getPaddingBottom();
            } else {
                // Center it
                top = location[1] + preview.getAnchor().getHeight() / 2 - (preview.getMeasuredHeight() - preview.getPaddingTop() - preview.getPaddingBottom()) / 2 - preview.getPaddingTop();
            }
            // Visible left and right edges of a horizontally centered preview, used only for the
            // overflow checks.
            int left = location[0] + preview.getAnchor().getWidth() / 2 - preview.getMeasuredWidth() / 2 + preview.getPaddingLeft();
            int right = location[0] + preview.getAnchor().getWidth() / 2 + preview.getMeasuredWidth() / 2 - preview.getPaddingRight();
            if (left < gridLayout.getLeft()) {
                // A centered preview would reach left of the grid, so align it with the anchor's left edge
                left = location[0] - preview.getPaddingLeft();
            } else if (right > gridLayout.getRight()) {
                // A centered preview would reach right of the grid, so its visible right edge is
                // aligned with the anchor's right edge.
                left = location[0]  + preview.getAnchor().getWidth() - preview.getMeasuredWidth() + preview.getPaddingRight();
            } else {
                // Center it
                left = location[0] + preview.getAnchor().getWidth() / 2 - (preview.getMeasuredWidth() - preview.getPaddingLeft() - preview.getPaddingRight()) / 2 - preview.getPaddingLeft();
            }
            // Centering example: an anchor at x 100 with width 200 and a 340 px preview with 20 px
            // padding gives left 100 + 100 - 150 - 20 = 30, so the visible card spans 50 to 350
            // around the anchor's 100 to 300.
            preview.layout(left, top, left + preview.getMeasuredWidth(), top + preview.getMeasuredHeight());
        }
    }

    protected View getLatestSectionPreview() {
        return latestSectionPreview;
    }

    protected final void addSectionPreview(View v) {
        // Only tile views get a preview, and only when their section has at least one item;
        // sections with no items get no preview and no refresh is scheduled.
        if (v instanceof TileProvider) {
            TileProvider tileView = (TileProvider) v;

            boolean containsItems;
            List<FeedItem> items = tileView.section.getItems();
            containsItems = (items.size() != 0);

            if (containsItems) {
                // If a preview already exists none is built, but the delayed refresh at the end is
                // still posted.
                if (latestSectionPreview == null) {

                    // A cover-story tile on a phone gets its own layout, whose logo, text and
                    // provenance are copied from the tile itself.
                    if (v instanceof TabletCoverStoryTile && ! FlipboardApplication.instance.isTablet) {
                        latestSectionPreview= (TOCSectionPreviewCoverStory) View.inflate(getContext(), R.layout.toc_section_preview_coverstory_phone, null);

                        //set the image and text for cover story
                        TabletCoverStoryTile tabletV = (TabletCoverStoryTile) v;
                        ImageView cover = (ImageView) tabletV.findViewById(R.id.coverLogo);
                        ImageView latestSectionCover = (ImageView) latestSectionPreview.findViewById(R.id.coverLogo);
                        latestSectionCover.setImageDrawable(cover.getDrawable());

                        FLLabelTextView text = (FLLabelTextView) tabletV.findViewById(R.id.coverStoryText);
                        FLLabelTextView latestSectionText = (FLLabelTextView) latestSectionPreview.findViewById(R.id.coverStoryText);
                        latestSectionText.setText(text.getText());

                        FLStaticTextView prov = (FLStaticTextView) tabletV.findViewById(R.id.coverStoryProvenance);
                        FLStaticTextView latestSectionProvenance = (FLStaticTextView) latestSectionPreview.findViewById(R.id.coverStoryProvenance);
                        latestSectionProvenance.setTypeface(FlipboardManager.instance.defaultTypeface);
                        latestSectionProvenance.setText(prov.getText());
                    }
                    else {
                        latestSectionPreview = (TOCSectionPreview) (View.inflate(getContext(), R.layout.toc_section_preview, null));
                    }

                    // The anchor drives sizing, placement and animation pivots; adding the preview
                    // both as a child and to sectionPreviews lets onMeasure and onLayout handle
                    // it.
                    latestSectionPreview.anchor = v;
                    latestSectionPreview.pager = tocView;
                    latestSectionPreview.setIsCoverStories(tileView.section.isCoverStories());
                    addView(latestSectionPreview);
                    sectionPreviews.add(latestSectionPreview);
                    latestSectionPreview.setSPenHoverListener(this);
                    latestSectionPreview.setSection(tileView.section);

                    // Fill in the preview's image, title and first items
                    TOCSectionPreview preview = latestSectionPreview;
                    // Without a cover item the preview keeps its layout defaults: no background,
                    // title or rows are set.
                    FeedItem coverItem = preview.section.coverItem;
                    if (coverItem != null) {
                        // An imageless cover item falls back to a gradient, picked from
                        // TileGradients.backgrounds by the index of the anchor tile's current
                        // tile.
                        if (!coverItem.hasImage()) {
                            if (preview.anchor instanceof TileProvider) {
                                int gradientIndex = ((TileProvider) preview.anchor).getCurrentTile().getGradientIndex();
                                preview.backgroundImage.setBackgroundDrawable(preview.getResources().getDrawable(TileGradients.backgrounds[gradientIndex]));
                            }
                        } else {
                            preview.backgroundImage.setImage(coverItem);
                        }
                        if (coverItem != null) {
                            if (preview.section.isCoverStories()) {
                                preview.title.setText(preview.getResources().getString(R.string.cover_stories_section_name));
                            } else {
                                preview.title.setText(preview.section.getTitle());
                            }
                        }
                        // Phone cover-story previews use a dedicated title size, read in pixels
                        // from the dimension resource.
                        if (preview.coverStories && !FlipboardApplication.instance.isTablet) {
                            preview.title.setTextSizeWithUnit(0, preview.getResources().getDimensionPixelSize(R.dimen.cover_stories_title_size));
                        }
                        // At most three items are shown
                        List<PreviewItem> previewItems = new ArrayList<>();
                        // E.g. a section with five items yields rows for the first three; one with
                        // two items yields two rows.
                        for (FeedItem item : items) {
                            previewItems.add(new PreviewItem(preview, item));
                            if (previewItems.size() >= 3) {
                                break;
                            }
                        }
                        // Clears earlier rows so the list holds only the items built here.
                        preview.itemList.removeAllViews();
                        for (int i = 0; i < previewItems.size(); i++) {
                            View row = View.inflate(preview.getContext(), R.layout.toc_section_preview_row, null);
                            FLTextViewInterface topText = (FLTextViewInterface) row.findViewById(R.id.toptext);
                            FLTextViewInterface prefixText = (FLTextViewInterface) row.findViewById(R.id.bottomtext_prefix);
                            FLTextViewInterface suffixText = (FLTextViewInterface) row.findViewById(R.id.bottomtext_suffix);
                            View divider = row.findViewById(R.id.row_divider);
                            // Only rows after the first turn their divider on; the first keeps the
                            // layout's default.
                            if (i > 0) {
                                divider.setVisibility(View.VISIBLE);
                            }
                            PreviewItem previewItem = previewItems.get(i);
                            topText.setText(previewItem.titleText);
                            // The source prefix is hidden when the name is null or empty.
                            if (previewItem.sourceName != null && previewItem.sourceName.length() > 0) {
                                prefixText.setText(previewItem.sourceName);
                                prefixText.setVisibility(View.VISIBLE);
                            } else {
                                prefixText.setVisibility(View.GONE);
                            }
                            // The timestamp is scaled by 1000 in long arithmetic, as milliseconds
                            // for formatRelativeTime.
                            suffixText.setText(TimeUtil.formatRelativeTime(preview.getContext(), previewItem.timestamp * 1000L));
                            preview.itemList.addView(row);
                        }
                    }

                    // Scale and fade in the preview
                    if (v instanceof TabletCoverStoryTile && ! FlipboardApplication.instance.isTablet) {
                        // Phone cover-story previews only fade in; the others also grow while
                        // fading.
                        latestSectionPreview.fadeIn(300);
                    } else {
                        // Starts at two thirds of full size, the inverse of the 1.5 factor in
                        // onMeasure, so the preview grows from roughly the tile's own size.
                        float fromY = 0.6666667f;
                        final ScaleAnimation animation = new ScaleAnimation(0.6666667f, 1f, fromY, 1f,
                            Animation.RELATIVE_TO_SELF, horizontalPivot(latestSectionPreview),
                            Animation.RELATIVE_TO_SELF, verticalPivot(latestSectionPreview));
                        animation.setDuration(300);
                        // Fill-before applies the starting scale before the first frame, so the
                        // preview does not flash at full size.
                        animation.setFillBefore(true);
                        latestSectionPreview.startAnimation(animation);
                        latestSectionPreview.fadeIn(300);
                    }
                }

                // A PreviewRefresher for this page is posted one second later on every call that
                // gets this far.
                FlipboardManager.instance.postDelayedToMain(1000, new PreviewRefresher(this));
            }
        }
    }

    protected final void removeSectionPreview() {
        if (latestSectionPreview != null) {
            // Mirrors the show animation: phone cover stories just fade out, others shrink back to
            // two thirds toward the same pivots while fading.
            if (latestSectionPreview.getAnchor() instanceof TabletCoverStoryTile && !FlipboardApplication.instance.isTablet) {
                latestSectionPreview.fadeOut(300);
            } else {
                float toY = 0.6666667f;
                // Scale and fade out the preview
                final ScaleAnimation animation = new ScaleAnimation(1f, 0.6666667f, 1f, toY,
                        Animation.RELATIVE_TO_SELF, horizontalPivot(latestSectionPreview),
                        Animation.RELATIVE_TO_SELF, verticalPivot(latestSectionPreview));
                animation.setDuration(300);
                // Fill-after holds the shrunk size until the view is taken away.
                animation.setFillAfter(true);
                latestSectionPreview.startAnimation(animation);
                latestSectionPreview.fadeOut(300);
            }
            // The preview is captured before the field is cleared, so the removal posted 300 ms
            // later, after the animations, acts on this preview even if a new one is shown
            // meanwhile.
            final TOCSectionPreview v = latestSectionPreview;
            FlipboardManager.instance.postDelayedToMain(300, new PreviewRemover(this, v));
            // Clears the hover listener only if this page set it, leaving any other listener in
            // place.
            if (latestSectionPreview.sPenHoverListener == this) {
                latestSectionPreview.sPenHoverListener = null;
            }
            // Clearing the field lets the next addSectionPreview build a fresh preview.
            latestSectionPreview = null;
        }

    }

    /**
     * Returns the scale pivot as a fraction of the preview width: the visible left edge for
     * anchors starting within half a tile width of the left, the visible right edge for anchors
     * ending past 90% of the grid width, else the middle. E.g. a total width of 340 with 20 px
     * padding gives 20/340, about 0.06, on the left and 320/340, about 0.94, on the right.
     */
    private float horizontalPivot(TOCSectionPreview preview) {
        float pivotX = 0.5f;
        final int[] location = AndroidUtil.getLocationOnScreen(preview.getAnchor());
        final int totalWidth = preview.getAnchor().getWidth() * 3 / 2 + preview.getPaddingLeft() + preview.getPaddingRight();
        if (location[0] < preview.getAnchor().getWidth() * 0.5f) {
            pivotX = (float) preview.getPaddingLeft() / totalWidth;
        } else if (location[0] + preview.getAnchor().getWidth() > gridLayout.getWidth() * 0.9f) {
            pivotX = (float) (totalWidth - preview.getPaddingRight()) / totalWidth;
        }
        return pivotX;
    }

    /**
     * Same scheme vertically: anchors ending below 85% of this page's height pivot on the visible
     * bottom, anchors whose top is less than one tile height down pivot on the visible top, else
     * the middle. The bottom test runs first, so it wins when both hold.
     */
    private float verticalPivot(TOCSectionPreview preview) {
        final int[] location = AndroidUtil.getLocationOnScreen(preview.getAnchor());
        final int totalHeight = preview.getAnchor().getHeight() * 3 / 2 + preview.getPaddingTop() + preview.getPaddingBottom();
        float pivotY = 0.5f;
        if (location[1] + preview.getAnchor().getHeight() > getHeight() * 0.85f) {
            pivotY = (float) (totalHeight - preview.getPaddingBottom()) / totalHeight;
        } else if (preview.getAnchor().getTop() < preview.getAnchor().getHeight()) {
            pivotY = (float) preview.getPaddingTop() / totalHeight;
        }
        return pivotY;
    }

    @Override
    public final void onHoverEnter(View enteredView) {
        // Entering a tile removes any current preview at once and schedules a PreviewShower for
        // that tile half a second later; other views are ignored.
        if (enteredView instanceof TileProvider) {
            removeSectionPreview();
            FlipboardManager.instance.postDelayedToMain(500, new PreviewShower(this, enteredView));
        }
    }

    @Override
    public final void onHoverExit(View exitedView) {
        // Only leaving the preview itself hides it; leaving a tile leaves the preview in place.
        if (exitedView instanceof TOCSectionPreview && latestSectionPreview != null) {
            removeSectionPreview();
        }
    }

    public final void updateUserInfo(User user) {
        // Anonymous users, or a layout without an avatar view, leave the header untouched.
        if (!user.isAnonymous()) {
            if (avatarView != null) {
                // Requires a signed-in user to have an account under this key; firstLine and
                // secondLine are required whenever avatarView exists.
                ServiceAccount service = user.getAccount("flipboard");
                // A missing profile image URL falls back to the default avatar drawable.
                if (service.info.getProfileImageUrl() == null) {
                    avatarView.setBitmap(R.drawable.avatar_default);
                } else {
                    avatarView.setImage(service.info.getProfileImageUrl());
                }
                firstLine.setText(service.info.name);
                List<Magazine> userMagazines = user.getMagazines();
                // No magazines hides the second line; otherwise it shows the count with a singular
                // or plural format, e.g. 1 uses n_magazine and 4 uses n_magazines.
                if (userMagazines.isEmpty()) {
                    secondLine.setVisibility(View.GONE);
                } else {
                    int countMagazine = userMagazines.size();
                    String format = (countMagazine == 1) ? getResources().getString(R.string.n_magazine) : getResources().getString(R.string.n_magazines);
                    secondLine.setText(StringUtil.format(format, countMagazine));
                    secondLine.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * Keeps the current page number and replaces only the count.
     */
    protected void setPaginator(int pageCount) {
        setPageNumbers(pageNumber, pageCount);
    }

    /**
     * Stores both numbers even before the paginator is found, so onFinishInflate can show them
     * later.
     */
    protected final void setPageNumbers(int pageNumber, int pageCount) {
        this.pageNumber = pageNumber;
        this.pageCount = pageCount;
        if (paginator != null) {
            paginator.setText(StringUtil.format(getContext().getString(R.string.toc_page_n_of_n_format), pageNumber, pageCount));
        }
    }

    public List<Section> getSections() {
        return sections;
    }

    /**
     * Rebuilds the grid for the given sections, reusing tiles from existingTiles. Unknown sections
     * get new tiles; tiles sitting in another grid are moved here; every reused tile is removed
     * from existingTiles, so afterwards it holds only tiles this call did not place. tocView must
     * be set before this runs, since new tiles read its editing state.
     */
    void setSections(final List<Section> sections, Map<Section, TileProvider> existingTiles) {
        FlipboardManager.logUIThreadCheck("TOCPage:setSections");
        final List<View> views = new ArrayList<View>(sections.size());
        for (final Section section : sections) {
            TileProvider tileView = existingTiles.get(section);
            if (tileView == null) {
                tileView = new TileProvider(getContext(), section);
                if (tocView.isEditing()) {
                    tileView.setMode(TileMode.editing, false);
                }
                tileView.setSPenHoverListener(this);
                this.sections.add(section);
                gridLayout.addView(tileView);
            } else if (!AndroidUtil.containsChild(gridLayout, tileView)) {
                ((DynamicGridLayout)tileView.getParent()).removeView(tileView);
                // A reused tile still held by another grid is detached there first, since a view
                // can have only one parent; that parent is required to be a DynamicGridLayout.
                existingTiles.remove(tileView.section);
                gridLayout.addView(tileView);
            } else {
                existingTiles.remove(tileView.section);
            }

            views.add(tileView);
            // Every section placed here is marked as having no hidden items.
            section.setHiddenItems(false);
        }
        // The order list holds every tile, new and reused alike, in the order of the sections
        // argument.
        gridLayout.setGridOrder(views);
        gridLayout.clearDisappearingChildren();
        if (moreTileView != null) {
            // Moves the trailing tile to the end of the grid's children, after any newly added
            // tiles.
            moreTileView.bringToFront();
        }
        gridLayout.requestLayout();
        // The page's list ends up matching the argument exactly, in the same order, whatever the
        // loop added to it.
        this.sections.clear();
        this.sections.addAll(sections);
    }

    public void setMaxTiles(int maxTiles) {
        this.maxTiles = maxTiles;
    }

    public void setLast(boolean state) {
        FlipboardManager.logUIThreadCheck("TOCPage:setLast");
        this.last = state;
        // Creates the trailing tile once on true and removes it on false, so repeated calls with
        // the same value change nothing.
        if (state) {
            if (moreTileView == null) {
                moreTileView = new TileOwner(getContext());
                gridLayout.addView(moreTileView);
            }
        } else {
            if (moreTileView != null) {
                gridLayout.removeView(moreTileView);
                moreTileView = null;
            }
        }
    }

    public void setMoreTileCount(int moreSectionsCount) {
        // Ignored while the page has no trailing tile.
        if (moreTileView != null) {
            moreTileView.setCount(moreSectionsCount);
        }
    }


    protected void reportTileViews() {
        // Asks HintManager for hints keyed to the header, handle, refresh button and search box.
        HintManager.instance.showHintForTag(findViewById(R.id.toc_header), "tocAccountButton");
        HintManager.instance.showHintForTag(handleView, "tocRibbonButton");
        HintManager.instance.showHintForTag(findViewById(R.id.refresh_button), "tocRefreshButton");
        HintManager.instance.showHintForTag(searchBox, "CGSearch");

        FLActionBar actionBar = (FLActionBar) findViewById(R.id.action_bar);
        if (actionBar != null && actionBar.getMenu() != null) {
            ActionMenuItem settingsItem = actionBar.getMenu().findItemById(R.id.toc_settings);
            // The settings hint is requested only when the item exists and is enabled.
            if (settingsItem != null && settingsItem.isEnabled()) {
                HintManager.instance.showHintForTag(settingsItem.getActionView(), "tocSettingsButton");
            }
        }

        DynamicGridLayout page = gridLayout;
        // Each section tile gets both the generic tile hint and a per-section one, e.g. feed id
        // abc gives tocTile-abc; the trailing tile uses kFLAddSectionIdentifier as its id, and
        // other children get no hint.
        for (int j = 0; j < page.getChildCount(); j++) {
            View tileContainerView = page.getChildAt(j);
            String sId = null;
            if (tileContainerView instanceof TileProvider) {
                Section section = ((TileProvider) tileContainerView).getSection();
                // A tile with no section gets no hint.
                if (section != null) {
                    sId = section.getFeedId();
                }
            } else if (tileContainerView instanceof TileOwner) {
                sId = "kFLAddSectionIdentifier";
            }
            if (sId != null) {
                HintManager.instance.showHintForTag(tileContainerView, "tocTile");
                HintManager.instance.showHintForTag(tileContainerView, StringUtil.format("%s-%s", new Object[]{"tocTile", sId}));
            }
        }
    }

    @Override
    public final void onPageOffsetChange(boolean visibillity, int orientation) {
        // Forwards the change to every grid child that implements ItemView.
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            if (gridLayout.getChildAt(i) instanceof ItemView) {
                ((ItemView) gridLayout.getChildAt(i)).onPageOffsetChange(visibillity, orientation);
            }
        }
        // The rest runs only when the page becomes visible with orientation 0.
        if (visibillity && orientation == 0) {
            // The context is required to be a TOCActivity here.
            FragmentActivity fa = (TOCActivity) getContext();
            // Skip the hints while the light box is showing
            if (!(fa.getSupportFragmentManager().findFragmentByTag("light_box") != null && fa.getSupportFragmentManager().findFragmentByTag("light_box").isVisible())) {
                reportTileViews();
            }
            // On phones a PageOffsetRunnable for this page is also run on the main thread.
            if (!FlipboardApplication.instance.isTablet) {
                FlipboardManager.instance.runOnMainThread(new PageOffsetRunnable(this));
            }
        }
    }
}
