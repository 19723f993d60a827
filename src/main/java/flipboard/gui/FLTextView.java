package flipboard.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import flipboard.app.AppStyles;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;

/**
 * TextView in the app's fonts. The font attribute picks the face by name; without it the raw
 * android:textStyle decides between bold and normal, as in FLButton.
 */
public class FLTextView extends TextView implements FLTextViewInterface {

    public FLTextView(Context context) {
        super(context);
        applyTextStyle(context, null);
    }

    public FLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTextStyle(context, attrs);
    }

    public FLTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTextStyle(context, attrs);
    }

    private void applyTextStyle(Context c, AttributeSet attrs) {
        AndroidUtil.applyPaintDefaults(getPaint());

        String font = null;
        if (attrs != null) {
            TypedArray typedArray = c.obtainStyledAttributes(attrs, AppStyles.FLTextView);
            font = typedArray.getString(0);
            typedArray.recycle();
        }
        // "0x1" is bold and "0x3" bold plus italic; both map to the bold face.
        if (font == null) {
            font = "normal";
            if (attrs != null) {
                String style = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle");
                if (style != null && (style.equals("0x1") || style.equals("0x3"))) {
                    font = "bold";
                }
            }
        }
        setTypeface(FlipboardManager.instance.getTypefaceByName(font));
    }

    /**
     * The color the text is drawn in now.
     */
    public int getTextColor() {
        return getCurrentTextColor();
    }

    @Override
    public void setTextSizeWithUnit(int unit, int size) {
        setTextSize(unit, size);
    }
}
