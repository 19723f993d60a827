package flipboard.gui;

/**
 * What the app's text views have in common, so code can fill a text view found by id without
 * knowing which of them the layout used: FLTextView, FLLabelTextView, FLStaticTextView or
 * FLEditText.
 */
public interface FLTextViewInterface {
    void setText(CharSequence text);

    CharSequence getText();

    void setTextColor(int color);

    void setShadowLayer(float radius, float dx, float dy, int color);

    float getTextSize();

    void setTextSize(int unit, float size);

    /**
     * Sets the text size in the given TypedValue unit.
     */
    void setTextSizeWithUnit(int unit, int size);

    void setVisibility(int visibility);

    int getVisibility();
}
