package flipboard.gui.flip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import flipboard.util.LoadCallback;

/**
 * The container a FlipTransitionViews puts around each of its pages. It knows the page's place in
 * the stack, whether it is the page shown, and the state of its texture; views inside it can ask
 * to hear (through notifyListeners) when the page is ready.
 */
public final class FlipViewEvent extends FrameLayout {
    /**
     * The page inside.
     */
    public final View view;

    /**
     * Index of the page in its flip view.
     */
    public int index;

    /**
     * True while the page is the one shown (or, zoomed out, one of the pages shown).
     */
    public boolean visible;

    /**
     * Set by views inside once their content is drawn.
     */
    public boolean ready;

    /**
     * True when the page was drawn since its last texture, and a flip should take a new one.
     */
    public boolean pendingDraw;

    /**
     * True when the page changed since its last texture.
     */
    public boolean textureDirty;

    /**
     * True while the page must not be zoomed.
     */
    public boolean locked;

    /**
     * True for pages that stay in place when pages are added before them.
     */
    public boolean pinned;

    /**
     * True for pages of featured content.
     */
    public boolean featured;

    /**
     * When the page last changed.
     */
    public long lastUpdateTime;

    /**
     * When a redraw of the page was last scheduled.
     */
    public long lastFlipTime;

    private final List<LoadCallback<FlipViewEvent>> listeners = new ArrayList<LoadCallback<FlipViewEvent>>();

    public FlipViewEvent(View child, int index) {
        super(child.getContext());
        this.view = child;
        this.index = index;
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        addView(child, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * The page inside.
     */
    public final View getChild() {
        return view;
    }

    /**
     * Shows or hides the page.
     */
    public final void setVisible(boolean visible) {
        this.visible = visible;
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public final void addListener(LoadCallback<FlipViewEvent> listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void removeListener(LoadCallback<FlipViewEvent> listener) {
        listeners.remove(listener);
    }

    /**
     * Passes this page to every listener.
     */
    public final void notifyListeners() {
        for (LoadCallback<FlipViewEvent> listener : new ArrayList<LoadCallback<FlipViewEvent>>(listeners)) {
            listener.accept(this);
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        textureDirty = true;
        pendingDraw = true;
        lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void onDescendantInvalidated(View child, View target) {
        super.onDescendantInvalidated(child, target);
        textureDirty = true;
        pendingDraw = true;
        lastUpdateTime = System.currentTimeMillis();
    }
}
