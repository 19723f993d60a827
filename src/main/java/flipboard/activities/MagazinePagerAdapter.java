/*
 * Pages the share screen's magazine list into grids of up to six thumbnails, two rows of three.
 * The magazines field must be set before the pager asks for its count; ShareRefreshRunnable sets
 * it and calls notifyDataSetChanged. Building a page can also select a magazine on the activity:
 * "Picks" when the user has no magazines of their own, or the magazine held in selected.
 */
package flipboard.activities;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.MagazineThumbView;
import flipboard.model.Magazine;
import flipboard.service.FlipboardManager;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public final class MagazinePagerAdapter extends android.support.v4.view.PagerAdapter {
    List<Magazine> magazines;
    Magazine selected;
    private Context context;

    MagazinePagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returning POSITION_NONE makes the pager drop and rebuild every page on each
     * notifyDataSetChanged, so a changed list is never shown with stale grids.
     */
    public final int getItemPosition(Object object) {
        return -2;
    }

    public final int getCount() {
        // One page per six magazines, rounded up: 13 magazines give ceil(13 / 6.0) = 3 pages, and
        // an empty list gives 0.
        return (int) Math.ceil((double) (((float) this.magazines.size()) / 6.0f));
    }

    public final boolean isViewFromObject(View view, Object obj) {
        return view == ((View) obj);
    }

    public final Object instantiateItem(ViewGroup container, int position) {
        int fromIndex = position * 6;
        // The last page is clipped to the list end. With 13 magazines, page 2 covers indices 12 to
        // 13, which is a single thumbnail.
        int toIndex = (position * 6) + 6 > this.magazines.size() ? this.magazines.size() : (position * 6) + 6;
        this.magazines.get(position * 6);
        List<Magazine> items = this.magazines.subList(fromIndex, toIndex);
        LinearLayout pageView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.share_screen_thumb_grid, null);
        List thumbs = new ArrayList();
        for (int row = 0; row < 2; row++) {
            LinearLayout thumbContainer;
            if (row == 0) {
                thumbContainer = (LinearLayout) pageView.findViewById(R.id.top_thumb_container);
            } else if (row == 1) {
                thumbContainer = (LinearLayout) pageView.findViewById(R.id.bottom_thumb_container);
            } else {
                thumbContainer = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.share_screen_thumb_container, null);
                pageView.setWeightSum((float) (row + 1));
            }
            for (int col = 0; col < 3; col++) {
                // Maps a row and column to an index within this page: row 1, column 2 gives 1 * 3
                // + 2 = 5, the sixth and last cell.
                int i = (row * 3) + col;
                if (i < items.size()) {
                    MagazineThumbView magazineThumbView;
                    Magazine magazine = items.get(i);
                    // The create entry uses its own layout and gets no click listener, so tapping
                    // it never selects it as a target.
                    if (magazine instanceof CreateMagazine) {
                        magazineThumbView = (MagazineThumbView) LayoutInflater.from(this.context).inflate(R.layout.create_magazine_thumb, null);
                        magazineThumbView.setMagazine(magazine);
                    } else {
                        magazineThumbView = (MagazineThumbView) LayoutInflater.from(this.context).inflate(R.layout.share_magazine_thumb, null);
                        magazineThumbView.setOnClickListener(new MagazineClickListener(this));
                        magazineThumbView.setMagazine(magazine);
                        // A user with no magazines of their own gets the "Picks" entry selected
                        // automatically, matched by its localized title.
                        if (FlipboardManager.instance.currentUser.getMagazines().isEmpty() && magazine.title.equals(FlipboardApplication.instance.getResources().getString(R.string.picks_magazine))) {
                            ((ShareActivity) magazineThumbView.getContext()).selectMagazine(magazineThumbView);
                        }
                        // Restores an earlier choice by comparing magazine targets. Clearing
                        // selected afterwards means only the first page built after a refresh
                        // reselects it.
                        if (this.selected != null && this.selected.magazineTarget.equals(magazine.magazineTarget)) {
                            magazineThumbView.setSelected(true);
                            this.selected = null;
                            ((ShareActivity) this.context).selectMagazine(magazineThumbView);
                        }
                    }
                    RelativeLayout.LayoutParams thumbLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    thumbLayout.addRule(15, -1);
                    thumbLayout.addRule(11);
                    thumbLayout.leftMargin = this.context.getResources().getDimensionPixelSize(R.dimen.item_space_mini);
                    magazineThumbView.setLayoutParams(thumbLayout);
                    RelativeLayout thumbRelativeLayout = new RelativeLayout(this.context);
                    thumbRelativeLayout.addView(magazineThumbView);
                    // Zero width with weight 1 makes the cells in a row share its width equally,
                    // so a short last row keeps the same cell size.
                    thumbRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0f));
                    thumbContainer.addView(thumbRelativeLayout);
                    thumbs.add(magazineThumbView);
                }
            }
        }
        ((ViewPager) container).addView(pageView);
        return pageView;
    }

    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    public final CharSequence getPageTitle(int position) {
        // Spoken page title for accessibility, numbered from 1, so position 0 reads as page 1.
        return StringUtil.format(this.context.getResources().getString(R.string.accessibility_page_n_format).toLowerCase(), Integer.valueOf(position + 1));
    }
}
