package flipboard.gui.firstrun;

/**
 * The pages of the first-run flow, as reported in usage events.
 */
public enum FirstRunPage {
    intro,
    category_selector
}
