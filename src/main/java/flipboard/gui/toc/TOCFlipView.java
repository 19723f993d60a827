package flipboard.gui.toc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import flipboard.activities.TOCActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.flip.FlipTransitionViews;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.ServiceEvent;
import flipboard.service.User;
import flipboard.util.FlipLog;
import flipboard.util.Observer;

/**
 * The table of contents: the cover page followed by pages of section tiles, flipped like a
 * section. updateSections lays the user's sections out on as many pages as they need, reusing the
 * tiles that already exist; the last page ends with the "more" tile.
 */
public class TOCFlipView extends FlipTransitionViews {
    public static final FlipLog log = FlipLog.getLogger("toc");

    final TOCActivity activity;

    /**
     * The first page.
     */
    public CoverPage coverPage;

    private final List<TOCPage> pages = new ArrayList<TOCPage>();

    private boolean editing;

    /** Lays the tiles out again when the user's sections change, as a sync from another device does. */
    private final Observer<User, ServiceEvent, Object> sectionsObserver = new Observer<User, ServiceEvent, Object>() {
        @Override
        public void onChanged(User user, ServiceEvent event, Object arg) {
            if (event == ServiceEvent.SECTIONS_CHANGED) {
                FlipboardManager.instance.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        updateSections(false);
                    }
                });
            }
        }
    };

    public TOCFlipView(TOCActivity activity) {
        super(activity);
        this.activity = activity;
        coverPage = (CoverPage) View.inflate(activity, R.layout.phone_cover_page, null);
        coverPage.bindViews();
        addFlippableView(-1, coverPage);
        updateSections(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FlipboardManager.instance.currentUser.addObserver(sectionsObserver);
    }

    @Override
    public void onDetachedFromWindow() {
        FlipboardManager.instance.currentUser.removeObserver(sectionsObserver);
        super.onDetachedFromWindow();
    }

    /**
     * The pages of section tiles, in order.
     */
    public final List<TOCPage> getPages() {
        return pages;
    }

    private TOCPage getCurrentTocPage() {
        View view = getChildViewAt(currentIndex);
        return view instanceof TOCPage ? (TOCPage) view : null;
    }

    /**
     * True while a section preview is open over the page shown.
     */
    public final boolean isMenuShowing() {
        TOCPage page = getCurrentTocPage();
        return page != null && page.getLatestSectionPreview() != null;
    }

    public final void hideMenu() {
        TOCPage page = getCurrentTocPage();
        if (page != null) {
            page.removeSectionPreview();
        }
    }

    /**
     * True while the tiles can be rearranged and removed.
     */
    public final boolean isEditing() {
        return editing;
    }

    public final boolean canGoNext() {
        return currentIndex < getNumberOfPages() - 1;
    }

    public final void goNext() {
        if (canGoNext()) {
            flipToPage(currentIndex + 1, true);
        }
    }

    /**
     * Tiles on a page: grid rows times columns (the "more" tile included).
     */
    private int getTilesPerPage() {
        if (FlipboardApplication.instance.isTablet) {
            return getResources().getInteger(R.integer.toc_tablet_big_dimension) * getResources().getInteger(R.integer.toc_tablet_small_dimension);
        }
        return 6;
    }

    /**
     * Lays the user's sections out on the pages; with force the tiles are bound again even when
     * the sections did not change.
     */
    public final void updateSections(boolean force) {
        List<Section> sections = new ArrayList<Section>(FlipboardManager.instance.currentUser.sections);
        int perPage = getTilesPerPage();
        // the last page keeps one place for the "more" tile
        int pageCount = Math.max(1, (sections.size() + perPage) / perPage);
        if (!force && pageCount == pages.size()) {
            List<Section> shown = new ArrayList<Section>();
            for (TOCPage page : pages) {
                shown.addAll(page.getSections());
            }
            if (shown.equals(sections)) {
                return;
            }
        }
        Map<Section, TileProvider> tiles = new HashMap<Section, TileProvider>();
        for (TOCPage page : pages) {
            for (int i = 0; i < page.gridLayout.getChildCount(); i++) {
                View child = page.gridLayout.getChildAt(i);
                if (child instanceof TileProvider) {
                    tiles.put(((TileProvider) child).section, (TileProvider) child);
                }
            }
        }
        while (pages.size() < pageCount) {
            TOCPage page = createPage();
            pages.add(page);
            addFlippableView(-1, page);
        }
        while (pages.size() > pageCount) {
            TOCPage page = pages.remove(pages.size() - 1);
            removeFlippableViewFor(page);
        }
        for (int i = 0; i < pageCount; i++) {
            TOCPage page = pages.get(i);
            int from = Math.min(sections.size(), i * perPage);
            int to = Math.min(sections.size(), from + perPage - (i == pageCount - 1 ? 1 : 0));
            page.setMaxTiles(perPage);
            page.setPageNumbers(i + 1, pageCount);
            page.setSections(new ArrayList<Section>(sections.subList(from, to)), tiles);
            page.setLast(i == pageCount - 1);
        }
        // tiles of sections the user no longer has
        for (TileProvider tile : tiles.values()) {
            if (tile.getParent() instanceof ViewGroup) {
                ((ViewGroup) tile.getParent()).removeView(tile);
            }
        }
    }

    /**
     * A page of tiles: the action bar (drawer handle, account, refresh and the toc menu), the tile
     * grid, the page number and the notice shown while offline.
     */
    private TOCPage createPage() {
        TOCPage page = new TOCPage(activity, null);
        View header = View.inflate(activity, R.layout.toc_page_header, null);
        page.addView(header, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        DynamicGridLayout grid = new DynamicGridLayout(activity, null);
        grid.setId(R.id.toc_tiles);
        RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gridParams.addRule(RelativeLayout.BELOW, R.id.action_bar);
        gridParams.addRule(RelativeLayout.ABOVE, R.id.toc_paginator);
        page.addView(grid, gridParams);
        FLLabelTextView paginator = new FLLabelTextView(activity);
        paginator.setId(R.id.toc_paginator);
        RelativeLayout.LayoutParams paginatorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paginatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paginatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        page.addView(paginator, paginatorParams);
        TextView noInternet = new TextView(activity);
        noInternet.setId(R.id.no_internet);
        noInternet.setText(R.string.network_not_available);
        RelativeLayout.LayoutParams noInternetParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        noInternetParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        noInternetParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        page.addView(noInternet, noInternetParams);
        page.setTocView(this);
        page.onFinishInflate();
        return page;
    }
}
