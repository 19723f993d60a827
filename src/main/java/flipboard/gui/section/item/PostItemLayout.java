package flipboard.gui.section.item;

import flipboard.model.FeedItem;
import flipboard.service.Section;

/**
 * How a PostItem places its post: the PostItem view hands its measure, layout and binding to one
 * of these (PostItemTablet on phones, PostItemTabletLayout on tablets). The methods with a default are
 * only needed by one of the two.
 */
public interface PostItemLayout {
    /**
     * Finds the child views in the container; runs before anything else.
     */
    void bindViews();

    void bindItem(Section section, FeedItem item);

    FeedItem getItem();

    void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void onLayout(int l, int t, int r, int b);

    void onPageOffsetChange(boolean onScreen, int offset);

    /**
     * Redraws the post once its content changed.
     */
    void scheduleRefresh();

    int getLayoutMode();

    default void setPageActive(boolean pageActive) {
    }

    default void setLargeImages(boolean largeImages) {
    }

    default int getCachedImageWidth() {
        return 0;
    }

    default void setCachedImageWidth(int cachedImageWidth) {
    }

    default void setInverted(boolean inverted) {
    }

    default void setDimmed(boolean dimmed) {
    }

    default int getPageIndex() {
        return 0;
    }

    default void onPageChanged(int index) {
    }

    default int getExtraHeight() {
        return 0;
    }

    /**
     * The layout type (LayoutMode.STACKED or FLOWING) when posts of a page share their height,
     * 0 otherwise.
     */
    default int getLayoutType() {
        return 0;
    }

    /**
     * The height the post would like when it shares its height with others.
     */
    default int getPreferredHeight() {
        return 0;
    }

    default void setPreferredHeight(int preferredHeight) {
    }
}
