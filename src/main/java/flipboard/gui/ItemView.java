package flipboard.gui;

/**
 * A view inside a flippable page that reacts to where its page is: onScreen says whether the view
 * is shown and pageOffset how many pages away from the current one its page is (0 is the current
 * page, negative pages lie behind). Integer.MIN_VALUE as offset means detached.
 */
public interface ItemView {
    void onPageOffsetChange(boolean onScreen, int pageOffset);
}
