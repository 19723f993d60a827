/*
 * Each constructor first runs the FLTextView setup, which sets the app font, and then init, so the
 * one-line, end-ellipsized settings hold whether the view is built in code or from a layout.
 */
package flipboard.gui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * One-line FLTextView; text that does not fit ends in an ellipsis.
 */
public class FLLabelTextView extends FLTextView {

    public FLLabelTextView(Context context) {
        super(context);
        init();
    }

    public FLLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FLLabelTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs after the superclass constructor, so these settings lie on top of the font it chose.
     */
    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
