/*
 * A section preview tile that opens the section, or one of its listed items, when clicked, and
 * reports hover exits to a listener. onTouchEvent records the raw screen position of each touch.
 * onClick then tests that point against the whole view, the item list and each list row to decide
 * what to open. Hover moves outside the view's screen bounds are treated as hover exits, and any
 * exit sent to a listener clears hovered. fadeIn and fadeOut swap the item list and bottom
 * gradient against the top gradient, or against the provenance views in cover-stories mode.
 */
package flipboard.samsung.spen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import flipboard.activities.DetailActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLRelativeLayout;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.toc.TOCFlipView;
import flipboard.gui.toc.PhoneCoverStoryTile;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.FlipLog;

import java.util.ArrayList;
import java.util.List;

public class TOCSectionPreview extends FLRelativeLayout implements View.OnClickListener {
    private View gradientBottom, gradientTop;

    public FLStaticTextView title;
    private FLStaticTextView provenanceText;
    public FLImageView backgroundImage;
    /**
     * Set through setIsCoverStories. It decides whether fadeIn and fadeOut animate the top
     * gradient or the provenance views.
     */
    public boolean coverStories;
    private View gradientBottomProvenance;

    /**
     * Must be set before any click or hover exit reaches a listener, because both read it without
     * a null check.
     */
    public Section section;

    /**
     * Must be set before a click, because onClick reads its current view index for the pageIndex
     * extra.
     */
    public TOCFlipView pager;
    /**
     * The tile this preview stands for. setIsCoverStories copies provenance text from it only when
     * it is a PhoneCoverStoryTile, so set it before that call.
     */
    public View anchor;

    // Last touch position on screen, used to find what a click hit
    private float rawX;
    private float rawY;

    private static FlipLog log = FlipLog.getLogger("sectionpreview");

    public SPenHoverListener sPenHoverListener;
    /**
     * Becomes true after an accepted hover move. It becomes false only when an exit is actually
     * sent to a listener.
     */
    public boolean hovered = false;

    public View getAnchor() {
        return anchor;
    }

    public LinearLayout itemList;

    /**
     * onFinishInflate looks these children up again, along with the rest.
     */
    public TOCSectionPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundImage = (FLImageView) findViewById(R.id.bkgd_image);
        itemList = (LinearLayout) findViewById(R.id.item_list_layout);
    }

    public TOCSectionPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TOCSectionPreview(Context context) {
        super(context);
    }

	public void setSection(Section section) {
        this.section = section;
	}

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backgroundImage = (FLImageView) findViewById(R.id.bkgd_image);
        backgroundImage.setAllowPreloadOnUIThread(true);
        itemList = (LinearLayout) findViewById(R.id.item_list_layout);

        title = (FLStaticTextView) findViewById(R.id.section_title);
        // Titles are drawn at 1.5 times the tile title dimension, truncated to an int. For
        // example, 21 px gives 31 px.
        int textSize = getResources().getDimensionPixelSize(R.dimen.toc_tile_title_size);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(textSize * 1.5f));

        gradientBottom = findViewById(R.id.gradient_bottom);
        gradientTop = findViewById(R.id.gradient_top);
        provenanceText = (FLStaticTextView)findViewById(R.id.coverStoryProvenance);
        gradientBottomProvenance = findViewById(R.id.gradient_bottom_provenance);
        // The whole view takes clicks. onClick works out from the stored touch point which part
        // was hit.
        setOnClickListener(this);
    }

    public void setSPenHoverListener(SPenHoverListener sPenHoverListener) {
        this.sPenHoverListener = sPenHoverListener;
    }

    @Override
    public void onClick(View v) {
        // A click does nothing unless the last recorded touch lies inside this view's screen
        // bounds.
        if (isTouchWithin(this)) {
            Bundle bundle = new Bundle();
            bundle.putString("source", "toc");
            bundle.putInt("pageIndex", pager.getCurrentViewIndex());
            if (isTouchWithin(itemList)) {
                // If user clicked on an item, open the detail view into that item
                int i = 0;
                List<FeedItem> items = section.items;
                // Row index i is also the index into section.items, so rows must be laid out in
                // item order. A row past the end of the items opens nothing.
                for (; i < itemList.getChildCount(); i++) {
                    if (isTouchWithin(itemList.getChildAt(i))) {
                        if (items != null && items.size() > i) {
                            // With the detail view enabled, DetailActivity gets a flat id list in
                            // which each album contributes its sub-items' titles. For example,
                            // items [A, album{B,C}, D] give ids [A, B, C, D].
                            if (FlipboardApplication.instance.isDetailViewEnabled) {
                                FeedItem item = items.get(i);
                                String currentItemId = null;
                                // For an album, the current id is its first sub-item's title. An
                                // album with no sub-items leaves it null, so nothing is launched.
                                if (item.isAlbum()) {
                                    if (item.albumItems != null && !item.albumItems.isEmpty()) {
                                        FeedItem subItem = item.albumItems.get(0);
                                        currentItemId = subItem.title;
                                    } else {
                                        log.error("Clicked a section preview item of type album but has no sub items");
                                    }
                                } else {
                                    currentItemId = item.title;
                                }
                                ArrayList<String> itemIds = new ArrayList<String>();
                                for (FeedItem feedItem : items) {
                                    if (feedItem.isAlbum()) {
                                        if (feedItem.albumItems != null && !feedItem.albumItems.isEmpty()) {
                                            for (FeedItem subItem : feedItem.albumItems) {
                                                itemIds.add(subItem.title);
                                            }
                                        }
                                    } else {
                                        itemIds.add(feedItem.title);
                                    }
                                }
                                if (!itemIds.isEmpty() && currentItemId != null) {
                                    Context context = getContext();
                                    Intent intent = new Intent(context, DetailActivity.class);
                                    intent.putExtra("sid", section.getFeedId());
                                    intent.putExtra("extra_item_ids", itemIds.toArray(new String[itemIds.size()]));
                                    intent.putExtra("extra_current_item", currentItemId);
                                    context.startActivity(intent);
                                }
                            } else {
                                // Otherwise the section itself opens, with the clicked item's
                                // title passed as the item extra.
                                Context context = getContext();
                                Intent intent = section.createIntent(context, bundle);
                                intent.putExtra("item", items.get(i).title);
                                context.startActivity(intent);
                            }
                        }
                        // Stops at the first row that contains the touch, even when that row had
                        // no matching item.
                        break;
                    }
                }
            } else {
                // Else open section at TOC position
                Context context = getContext();
                Intent intent = section.createIntent(context, bundle);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // These are raw screen coordinates, stored so that onClick can hit-test against child
        // views. The view's own touch handling then takes the event and makes the click.
        rawX = event.getRawX();
        rawY = event.getRawY();

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        boolean consumed = false;

        if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
            // A move reported exactly at the screen origin skips the bounds test and counts as an
            // in-bounds hover.
            if(event.getRawX() != 0.0f || event.getRawY() != 0.0f){
                int[] xy = new int[]{0,0};

                getLocationOnScreen(xy);
                // Both edges are inclusive. For example, a 100 px wide view at screen x 50 accepts
                // raw x from 50 through 150.
                boolean isOnLayout = ((event.getRawX() >= xy[0] && event.getRawX() <= (xy[0]+this.getWidth())) && (event.getRawY() >= xy[1] && event.getRawY() <= (xy[1]+this.getHeight())));

                if(!isOnLayout){  // hover position lies outside this view

                    if(event.getRawX() == 0.0f && event.getRawY() == 0.0f){
                        log.d(" Section Preview sending hover exit event");
                    }

                    if (sPenHoverListener != null) {
                        log.d(" Section Preview send calculated hover exit event at Section " + this.section.getTitle());
                        hovered = false;
                        sPenHoverListener.onHoverExit(this);
                    }

                    // The event is left unconsumed even though an exit may have been sent.
                    return false;
                }
            }

            hovered = true;
            consumed = true;


        } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {

            if (sPenHoverListener != null) {
                log.d(" Section Preview send hover exit event at Section " + this.section.getTitle());
                hovered = false;
                sPenHoverListener.onHoverExit(this);
            }
            // A real exit is consumed even when no listener is set.
            consumed = true;
        } else if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
           // Enter is only logged and not consumed. hovered changes on the following moves.
           log.d(" Section Preview Hover entered on View");
        }

        return consumed;

    }


    /**
     * Compares the last stored raw touch point with the view's on-screen rectangle, edges
     * included. The rectangle is read at call time, not at touch time.
     */
    private boolean isTouchWithin(View view) {
        int[] xy = new int[]{0,0};
        view.getLocationOnScreen(xy);
        return rawX >= xy[0] && rawX <= (xy[0]+view.getWidth()) && rawY >= xy[1] && rawY <= (xy[1]+view.getHeight());
    }

	/**
	 * In cover-stories mode the top gradient is hidden at once and the provenance views fade out
	 * in half the time; for example, 400 ms gives 200 ms. Otherwise the top gradient fades out
	 * over the full duration.
	 */
	public void fadeIn(int duration) {
        fadeInView(gradientBottom, duration);
        fadeInView(itemList, duration);
        if (coverStories) {
            gradientTop.setVisibility(View.GONE);
            fadeOutView(provenanceText, duration / 2);
            fadeOutView(gradientBottomProvenance, duration / 2);
        }
        else
            fadeOutView(gradientTop, duration);
	}

	/**
	 * Reverses fadeIn, but here the provenance views fade back in over the full duration rather
	 * than half.
	 */
	public void fadeOut(int duration) {
        fadeOutView(gradientBottom, duration);
        fadeOutView(itemList, duration);
        if (coverStories) {
            fadeInView(provenanceText, duration);
            fadeInView(gradientBottomProvenance, duration);
        }
        else
            fadeInView(gradientTop, duration);
	}

    static void fadeInView(View viewToTarget, int duration) {
        Animation fadeInFade = new AlphaAnimation(0.0f, 1.0f);
        fadeInFade.setDuration(duration);
        // Fill-before holds the starting alpha of 0 until the animation begins. Without
        // fill-after, the view returns to its own alpha when the animation ends.
        fadeInFade.setFillBefore(true);
        viewToTarget.startAnimation(fadeInFade);
    }

    static void fadeOutView(View viewToTarget, int duration) {
        Animation fadeOutFade = new AlphaAnimation(1.0f, 0.0f);
        fadeOutFade.setDuration(duration);
        // Fill-after keeps the view at alpha 0 after the animation ends, while it stays visible
        // and laid out. A later fadeInView replaces this animation.
        fadeOutFade.setFillAfter(true);
        viewToTarget.startAnimation(fadeOutFade);
    }

    /**
     * Only true changes the layout. Passing false clears the flag but keeps any size, padding or
     * provenance set by an earlier call.
     */
    public void setIsCoverStories(boolean isCoverStories) {
        coverStories = isCoverStories;
        if (isCoverStories) {
            int textSize = getResources().getDimensionPixelSize(R.dimen.cover_stories_title_size);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(textSize * 1.5f));
            // 15 dp is converted to pixels using the display density; for example, it becomes 30
            // px at density 2.0.
            int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            title.setPadding(padding, padding, padding, padding);
            if (anchor instanceof PhoneCoverStoryTile) {
                PhoneCoverStoryTile source = (PhoneCoverStoryTile) anchor;
                provenanceText.setText(source.getCoverStoryProvenanceView().getText());
                provenanceText.setVisibility(View.VISIBLE);
                textSize = getResources().getDimensionPixelSize(R.dimen.cover_stories_provenance_size);
                provenanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(textSize * 1.5f));
                gradientBottomProvenance.setVisibility(View.VISIBLE);
            }
        }
    }
}
