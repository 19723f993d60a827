/*
 * Renders a full-page ad tile and turns taps into hotspot clicks. layoutAd must run before
 * bindItem: it picks the ad variant for the tile size and maps each hotspot from page coordinates
 * into view coordinates. bindItem loads the variant's image centered and shows or hides the button
 * group. onTouchEvent looks up the release point among the mapped regions, opens that hotspot's
 * link and reports the click.
 */
package flipboard.gui.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLRelativeLayout;
import flipboard.model.AdButtonInfo;
import flipboard.model.AdHotSpot;
import flipboard.model.FeedItem;
import flipboard.model.ItemPage;
import flipboard.service.FlipboardManager;
import flipboard.service.AdManager;
import flipboard.service.PlacedAd;
import flipboard.service.Section;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdItem extends FLRelativeLayout implements ItemBinder {
    /**
     * Paint shared by all instances, used to overlay a hit region when AdManager reports hit rects
     * as shown.
     */
    private static final Paint borderPaint;
    FLImageView imageView;
    private List<String> clickTrackingList;
    private AdButtonGroup buttonGroup;
    private AdButtonInfo adButtons;
    /**
     * Keys are view-space rectangles built by layoutAd; the map is null when the chosen variant
     * has no hotspots.
     */
    private Map<RectF, AdHotSpot> hitRegions;
    private Section section;
    ItemPage ad;
    FeedItem adItem;
    /**
     * Set on down and checked on up, so a release counts only after a press that this view
     * received.
     */
    boolean pressed;

    public AdItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
        setWillNotDraw(false);
    }

    static {
        borderPaint = new Paint(1);
        borderPaint.setColor(-65536);
        borderPaint.setAlpha(100);
        borderPaint.setStrokeWidth(2.0f);
        borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public final void layoutAd(PlacedAd ad, int w, int h) {
        float scale;
        this.clickTrackingList = ad.ad.urls;
        // The chosen variant is stored on the PlacedAd as well as in this view's ad field.
        ad.view = ad.ad.pickVariant(w, h);
        this.ad = ad.view;
        this.adButtons = ad.ad.rendition;
        this.hitRegions = null;
        if (this.ad.items != null) {
            ItemPage itemPage = this.ad;
            // Fill the view: match the height when the page is wider than the view, else the width.
            if ((itemPage.pageSize * 1.0f) / itemPage.page > (w * 1.0f) / h) {
                // pageSize is the page width and page its height: a 1000 by 500 page in a 400 by
                // 400 view has ratio 2, which exceeds 1, so scale is 400 / 500 = 0.8.
                scale = (h * 1.0f) / itemPage.page;
            } else {
                scale = (w * 1.0f) / itemPage.pageSize;
            }
            this.hitRegions = new HashMap(this.ad.items.size());
            for (AdHotSpot adHotSpot : this.ad.items) {
                // Hotspots are placed relative to both centers: with w 400, pageSize 1000 and
                // scale 0.8, a hotspot at x 600 maps to 200 + (600 - 500) * 0.8 = 280; y uses h
                // and page the same way, and width and height are multiplied by scale.
                this.hitRegions.put(new RectF((w / 2.0f) + ((adHotSpot.x - (this.ad.pageSize / 2.0f)) * scale), (h / 2.0f) + (scale * (adHotSpot.y - (this.ad.page / 2.0f))), (w / 2.0f) + ((adHotSpot.x - (this.ad.pageSize / 2.0f)) * scale) + (adHotSpot.width * scale), (h / 2.0f) + (scale * (adHotSpot.y - (this.ad.page / 2.0f))) + (adHotSpot.height * scale)), adHotSpot);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((Activity) getContext()).registerForContextMenu(this);
        this.imageView = (FLImageView) findViewById(R.id.image);
        this.buttonGroup = (AdButtonGroup) findViewById(R.id.ad_buttons);
        this.imageView.setForeground(getResources().getDrawable(R.drawable.tile_border_default));
        this.imageView.setAllowPreloadOnUIThread(true);
        FlipboardManager.instance.postToMainThread(new AdItemSetupTask(this));
    }

    @Override
    public final void bindItem(Section section, FeedItem item) {
        this.adItem = item;
        this.section = section;

        // These asserts only run with assertions enabled; ad is set only by layoutAd, which must
        // have run first.
        assert item != null;
        assert section != null;
        assert ad != null;

        setTag(this.adItem);
        this.imageView.setScaling(false);
        // Scaling is turned off and the image is anchored at its center point.
        this.imageView.setImage(this.ad.cursor, new PointF(0.5f, 0.5f));
        // Debug aid: when hit rects are shown, a region's rectangle is laid over the bitmap using
        // borderPaint.
        if (this.hitRegions != null && AdManager.isHitRectsShown()) {
            Iterator<Map.Entry<RectF, AdHotSpot>> iterator = this.hitRegions.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry<RectF, AdHotSpot> next = iterator.next();
                this.imageView.bitmapView.setOverlay(next.getKey(), borderPaint);
            }
        }
        // Ads with button info get the group rebuilt and shown; ads without it hide the group so
        // it takes no space.
        if (this.adButtons != null) {
            this.buttonGroup.populate(section, this.adButtons, this.clickTrackingList);
            this.buttonGroup.setVisibility(View.VISIBLE);
            return;
        }
        this.buttonGroup.setVisibility(View.GONE);
    }

    @Override
    public FeedItem getItem() {
        return this.adItem;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean consumed = false;
        AdHotSpot adHotSpot = null;
        switch (ev.getAction()) {
            // MotionEvent action codes: 0 is down, 1 is up and 3 is cancel.
            case 0:
                this.pressed = true;
                break;
            case 1:
                if (this.pressed) {
                    // While the manager reports busy, the release is not treated as an ad click
                    // and goes to the superclass.
                    if (FlipboardManager.instance.isBusy()) {
                        consumed = false;
                    } else {
                        if (this.hitRegions != null) {
                            Iterator<Map.Entry<RectF, AdHotSpot>> iterator = this.hitRegions.entrySet().iterator();
                            while (true) {
                                if (iterator.hasNext()) {
                                    Map.Entry<RectF, AdHotSpot> next = iterator.next();
                                    // The first rectangle containing the release point is used;
                                    // with overlapping regions the match depends on HashMap
                                    // iteration order.
                                    if (next.getKey().contains(ev.getX(), ev.getY())) {
                                        adHotSpot = next.getValue();
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        // A tap outside every region, or on a hotspot without a link, is left
                        // unconsumed.
                        if (adHotSpot != null && adHotSpot.link != null) {
                            AdManager.openAdLink(getContext(), this.section, adHotSpot.link);
                            AdManager.reportClick(adHotSpot.label, this.clickTrackingList);
                            consumed = true;
                        }
                    }
                    // Cleared after every up, whether or not a hotspot was opened.
                    this.pressed = false;
                    break;
                }
                break;
            case 3:
                if (this.pressed) {
                    // Cancel clears the press, so a later up without a fresh down triggers
                    // nothing.
                    this.pressed = false;
                    break;
                }
                break;
        }
        // Every down and every unconsumed event goes to the superclass, whose result for the down
        // decides whether the later up arrives at all.
        if (!consumed) {
            consumed = super.onTouchEvent(ev);
        }
        return consumed;
    }
}
