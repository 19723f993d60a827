package flipboard.gui;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * FLTextView that shrinks its text, from the size it was given down to half of it at most, until
 * the text fits the view's height. setFixedTextSize turns the shrinking off.
 */
public class AutoSizeTextView extends FLTextView {
    private float maxTextSize;
    private boolean fixedSize;

    public AutoSizeTextView(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxTextSize = getTextSize();
    }

    /**
     * Sets the text size in the given TypedValue unit and keeps it, whatever the text.
     */
    public void setFixedTextSize(int unit, int size) {
        fixedSize = true;
        setTextSize(unit, size);
    }

    /**
     * Sets the text size and makes it the size that the text shrinks from.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!fixedSize && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            int height = MeasureSpec.getSize(heightMeasureSpec) - getCompoundPaddingTop() - getCompoundPaddingBottom();
            fitText(width, height);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Steps the size down by one pixel from maxTextSize until the text laid out at width is no
     * taller than height, or half of maxTextSize is reached.
     */
    private void fitText(int width, int height) {
        CharSequence text = getText();
        if (width <= 0 || height <= 0 || text == null || text.length() == 0) {
            return;
        }
        TextPaint measurePaint = new TextPaint(getPaint());
        float size = maxTextSize;
        float minSize = maxTextSize / 2;
        while (size > minSize) {
            measurePaint.setTextSize(size);
            StaticLayout layout = new StaticLayout(text, measurePaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            if (layout.getHeight() <= height) {
                break;
            }
            size -= 1;
        }
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
