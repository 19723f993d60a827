package flipboard.gui.toc;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import java.util.List;

import flipboard.app.R;
import flipboard.gui.ItemView;
import flipboard.model.FeedItem;
import flipboard.samsung.spen.SPenHoverListener;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.SectionEvent;
import flipboard.util.Observer;

/**
 * The tile of one section in the TOC grid. It holds the TileView that draws the tile (made by
 * createTileView, so subclasses can draw cover stories differently), follows its section to
 * rebind the tile on updates, opens the section when tapped and shows a delete badge while the
 * TOC is edited.
 */
public class TileProvider extends ViewGroup implements Observer<Section, SectionEvent, Object>, ItemView, View.OnClickListener {
    public final Section section;

    /**
     * The same section, under the name the tile views read it by.
     */
    public final Section feedSection;

    /**
     * The item whose picture the tile shows.
     */
    public FeedItem coverItem;

    protected TileView tile;

    private final ImageView deleteImage;

    private TileMode mode = TileMode.normal;

    private SPenHoverListener hoverListener;

    public TileProvider(Context context, Section section) {
        super(context);
        this.section = section;
        this.feedSection = section;
        setClipChildren(false);
        coverItem = findCoverItem(section);
        tile = createTileView(false);
        addView(tile);
        deleteImage = new ImageView(context);
        deleteImage.setImageResource(R.drawable.remove);
        deleteImage.setVisibility(View.GONE);
        addView(deleteImage);
        setOnClickListener(this);
    }

    /**
     * The section's cover item, or else its first item with a picture.
     */
    static FeedItem findCoverItem(Section section) {
        if (section.coverItem != null) {
            return section.coverItem;
        }
        List<FeedItem> items = section.getItems();
        if (items != null) {
            for (FeedItem item : items) {
                if (item.hasImage()) {
                    return item;
                }
            }
        }
        return null;
    }

    protected TileView createTileView(boolean allowImagePreloadOnUiThread) {
        return new TileView(this, -1, -1, allowImagePreloadOnUiThread);
    }

    protected boolean hasTitleView() {
        return true;
    }

    public boolean showProvenance() {
        return true;
    }

    @Override
    public final void onChanged(Section section, SectionEvent event, Object arg) {
        onSectionEvent(section, event, arg);
    }

    /**
     * The section changed; after an update the tile is bound again (on the UI thread).
     */
    public void onSectionEvent(Section section, SectionEvent event, Object arg) {
        if (event == SectionEvent.END_UPDATE || event == SectionEvent.NEW_COVER_ITEM) {
            FlipboardManager.instance.runOnMainThread(new RebindTileRunnable(tile));
        }
    }

    /**
     * The TOC page the tile lies on, or null.
     */
    public final TOCPage getPage() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof TOCPage)) {
            parent = parent.getParent();
        }
        return (TOCPage) parent;
    }

    /**
     * Shows the section's current cover in tileView again.
     */
    public final void rebindTile(TileView tileView) {
        coverItem = findCoverItem(section);
        if (tileView != null) {
            tileView.bindItem();
            tileView.invalidate();
        }
    }

    public final TileView getCurrentTile() {
        return tile;
    }

    public final Section getSection() {
        return section;
    }

    /**
     * listener hears when the pen starts and stops hovering over the tile.
     */
    public final void setSPenHoverListener(SPenHoverListener listener) {
        hoverListener = listener;
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        if (hoverListener != null) {
            if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                hoverListener.onHoverEnter(this);
            } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                hoverListener.onHoverExit(this);
            }
        }
        return super.onHoverEvent(event);
    }

    /**
     * Shows (editing) or hides the delete badge; animate makes the tile wobble while editable.
     */
    public final void setMode(TileMode mode, boolean animate) {
        this.mode = mode;
        if (mode == TileMode.editing) {
            deleteImage.setVisibility(View.VISIBLE);
            if (animate) {
                RotateAnimation wobble = new RotateAnimation(-1.5f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                wobble.setDuration(150);
                wobble.setRepeatMode(Animation.REVERSE);
                wobble.setRepeatCount(Animation.INFINITE);
                tile.startAnimation(wobble);
            }
        } else {
            deleteImage.setVisibility(View.GONE);
            tile.clearAnimation();
        }
    }

    public final View getDeleteImage() {
        return deleteImage;
    }

    /**
     * Draws the tile for a screenshot, with room for the delete badge around it (the screenshot
     * is larger than the tile by the badge size).
     */
    public final void drawForScreenshot(Canvas canvas) {
        canvas.save();
        canvas.translate(deleteImage.getWidth() / 2f, deleteImage.getHeight() / 2f);
        tile.draw(canvas);
        canvas.restore();
        if (mode == TileMode.editing) {
            deleteImage.draw(canvas);
        }
    }

    @Override
    public final void onPageOffsetChange(boolean onScreen, int offset) {
        tile.onPageOffsetChange(onScreen, offset);
    }

    @Override
    public void onClick(View view) {
        if (mode == TileMode.editing) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("source", "toc");
        getContext().startActivity(section.createIntent(getContext(), extras));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        section.addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        section.removeObserver(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        tile.measure(widthMeasureSpec, heightMeasureSpec);
        deleteImage.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        tile.layout(0, 0, r - l, b - t);
        // the badge sits on the top-left corner, half outside the tile
        int left = -deleteImage.getMeasuredWidth() / 2;
        int top = -deleteImage.getMeasuredHeight() / 2;
        deleteImage.layout(left, top, left + deleteImage.getMeasuredWidth(), top + deleteImage.getMeasuredHeight());
    }
}
