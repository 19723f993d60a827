package flipboard.gui.item;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import flipboard.model.FeedItem;

/**
 * Base of the full-screen views that show one item in the detail screen. A subclass names its
 * layout (getLayoutId) and finds its views in setupViews; initialize() does both.
 */
public abstract class ItemDetailView extends FrameLayout implements SectionItemProvider {
    /**
     * The item shown, or null when the view shows a URL or HTML instead.
     */
    protected final FeedItem item;

    protected ItemDetailView(Activity activity, FeedItem item) {
        super(activity);
        this.item = item;
    }

    /**
     * The item shown: the detail pager finds the items next to a page by it.
     */
    @Override
    public FeedItem getItem() {
        return item;
    }

    /**
     * Inflates the layout (when the subclass has one) into this view and sets up its views.
     */
    protected final void initialize() {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            View.inflate(getContext(), layoutId, this);
        }
        setupViews();
    }

    /**
     * The layout of the view, or 0 when setupViews builds the views itself.
     */
    protected abstract int getLayoutId();

    protected abstract void setupViews();

    /**
     * Handles the back key inside the view; false lets the screen go back.
     */
    public abstract boolean handleBack();

    /**
     * True unless the user turned animations off in the system settings.
     */
    public final boolean shouldAnimate() {
        float scale = Settings.Global.getFloat(getContext().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        return scale > 0f;
    }
}
