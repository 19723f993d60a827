package flipboard.widget;

/**
 * Sizes of the home-screen widget, from the height it was given (FlipboardWidget.getSize).
 */
final class WidgetSize {
    static final int SMALL = 1;
    static final int MEDIUM = 2;
    static final int LARGE = 3;

    private WidgetSize() {
    }
}
