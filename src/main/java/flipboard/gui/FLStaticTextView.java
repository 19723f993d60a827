package flipboard.gui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import flipboard.app.AppStyles;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Text view that breaks its text into lines itself and draws each line as a StaticTextRun. Lines
 * break at spaces and at line feeds; a word wider than a line is cut. When the text needs more
 * lines than maxLines, or than the height it is measured with allows, the last line ends in an
 * ellipsis. setTextWrap narrows the lines at the top so the text can flow beside an image.
 */
public class FLStaticTextView extends View implements FLTextViewInterface {
    /**
     * The android attributes read from the layout or the style, in ascending id order as
     * obtainStyledAttributes needs.
     */
    private static final int[] TEXT_ATTRS = {
            android.R.attr.textAppearance,
            android.R.attr.textSize,
            android.R.attr.textColor,
            android.R.attr.text,
            android.R.attr.maxLines,
            android.R.attr.shadowColor,
            android.R.attr.shadowDx,
            android.R.attr.shadowDy,
            android.R.attr.shadowRadius,
    };
    private static final int ATTR_TEXT_APPEARANCE = 0;
    private static final int ATTR_TEXT_SIZE = 1;
    private static final int ATTR_TEXT_COLOR = 2;
    private static final int ATTR_TEXT = 3;
    private static final int ATTR_MAX_LINES = 4;
    private static final int ATTR_SHADOW_COLOR = 5;
    private static final int ATTR_SHADOW_DX = 6;
    private static final int ATTR_SHADOW_DY = 7;
    private static final int ATTR_SHADOW_RADIUS = 8;
    /** textSize and textColor of a textAppearance style, in ascending id order. */
    private static final int[] APPEARANCE_ATTRS = {
            android.R.attr.textSize,
            android.R.attr.textColor,
    };
    private static final String ELLIPSIS = "\u2026";

    /** The text as characters; the runs hold ranges of it. */
    char[] chars = new char[0];
    final TextPaint paint = new TextPaint();
    /** Lines are set against the right edge: a run's x is then its distance from that edge. */
    boolean rightAligned;

    private CharSequence text = "";
    private int textColor = Color.BLACK;
    private int maxLines = Integer.MAX_VALUE;
    private final List<StaticTextRun> runs = new ArrayList<StaticTextRun>();
    private int lineCount;
    /** Widest laid out line, in pixels. */
    private float linesWidth;
    /** 0 for no wrap region, else SearchModeConstants.MODE_ONE or MODE_TWO. */
    private int wrapMode;
    private int wrapWidth;
    private int wrapHeight;

    public FLStaticTextView(Context context) {
        this(context, null);
    }

    public FLStaticTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * styleRes is a style resource (for example R.style.textShadowBlack) whose values apply where
     * attrs gives none.
     */
    public FLStaticTextView(Context context, AttributeSet attrs, int styleRes) {
        super(context, attrs);
        init(context, attrs, styleRes);
    }

    private void init(Context context, AttributeSet attrs, int styleRes) {
        AndroidUtil.applyPaintDefaults(paint);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, TEXT_ATTRS, 0, styleRes);
        int appearance = a.getResourceId(ATTR_TEXT_APPEARANCE, 0);
        if (appearance != 0) {
            TypedArray ap = context.getTheme().obtainStyledAttributes(appearance, APPEARANCE_ATTRS);
            applyTextAttrs(ap, 0, 1);
            ap.recycle();
        }
        applyTextAttrs(a, ATTR_TEXT_SIZE, ATTR_TEXT_COLOR);
        maxLines = a.getInt(ATTR_MAX_LINES, Integer.MAX_VALUE);
        if (a.hasValue(ATTR_SHADOW_COLOR)) {
            paint.setShadowLayer(a.getFloat(ATTR_SHADOW_RADIUS, 0), a.getFloat(ATTR_SHADOW_DX, 0), a.getFloat(ATTR_SHADOW_DY, 0), a.getColor(ATTR_SHADOW_COLOR, 0));
        }
        CharSequence initialText = a.getText(ATTR_TEXT);
        a.recycle();

        String font = null;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyles.FLTextView);
            font = typedArray.getString(0);
            typedArray.recycle();
        }
        // Without a font attribute, android:textStyle "0x1" (bold) or "0x3" (bold italic) picks
        // the bold face, as in FLButton.
        if (font == null) {
            font = "normal";
            if (attrs != null) {
                String style = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle");
                if (style != null && (style.equals("0x1") || style.equals("0x3"))) {
                    font = "bold";
                }
            }
        }
        paint.setTypeface(FlipboardManager.instance.getTypefaceByName(font));
        if (initialText != null) {
            setText(initialText);
        }
    }

    private void applyTextAttrs(TypedArray a, int sizeIndex, int colorIndex) {
        int size = a.getDimensionPixelSize(sizeIndex, -1);
        if (size > 0) {
            paint.setTextSize(size);
        }
        ColorStateList colors = a.getColorStateList(colorIndex);
        if (colors != null) {
            setTextColor(colors.getDefaultColor());
        }
    }

    @Override
    public void setText(CharSequence text) {
        this.text = text != null ? text : "";
        this.chars = this.text.toString().toCharArray();
        textChanged();
        // The runs hold ranges of the old characters, and a page may be drawn (a flip's picture of
        // it) before the next layout: they are laid out again now for the new text in the view's
        // present size, or dropped while it has none.
        if (getWidth() > 0) {
            onMeasure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        } else {
            runs.clear();
        }
    }

    /**
     * Shows text followed by the commentary line, when there is one.
     */
    public void setTextWithCommentary(String text, String commentary) {
        if (commentary == null) {
            setText(text);
        } else if (text == null) {
            setText(commentary);
        } else {
            setText(text + " \u2022 " + commentary);
        }
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    @Override
    public void setTextColor(int color) {
        textColor = color;
        paint.setColor(color);
        invalidate();
    }

    public void setTextColorResource(int colorRes) {
        setTextColor(getResources().getColor(colorRes));
    }

    public int getTextColor() {
        return textColor;
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        textChanged();
    }

    public TextPaint getPaint() {
        return paint;
    }

    @Override
    public float getTextSize() {
        return paint.getTextSize();
    }

    /**
     * Sets the text size in the given TypedValue unit.
     */
    @Override
    public void setTextSize(int unit, float size) {
        paint.setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
        textChanged();
    }

    @Override
    public void setTextSizeWithUnit(int unit, int size) {
        setTextSize(unit, size);
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        textChanged();
    }

    public int getMaxLines() {
        return maxLines;
    }

    /**
     * Number of lines at the last measure.
     */
    public int getLineCount() {
        return lineCount;
    }

    public int getLineHeight() {
        return paint.getFontMetricsInt(null);
    }

    public void setRtlAlignment(boolean rightAligned) {
        this.rightAligned = rightAligned;
        textChanged();
    }

    /**
     * Narrows the lines whose top lies within the first height pixels of the text to width
     * pixels. MODE_ONE keeps them at the leading edge (an image beside them on the other side),
     * MODE_TWO moves them to the far edge. Mode 0 turns the region off.
     */
    public void setTextWrap(int mode, int width, int height) {
        wrapMode = mode;
        wrapWidth = width;
        wrapHeight = height;
        textChanged();
    }

    private void textChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();

        int lineLimit = maxLines;
        if (heightMode != MeasureSpec.UNSPECIFIED) {
            lineLimit = Math.min(lineLimit, Math.max(0, heightSize - verticalPadding) / Math.max(1, getLineHeight()));
        }
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE / 2 : widthSize - horizontalPadding;
        layoutRuns(available, lineLimit);

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Empty text measures 0 wide and 0 high.
            width = lineCount == 0 ? 0 : (int) Math.ceil(linesWidth) + horizontalPadding;
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = lineCount == 0 ? 0 : lineCount * getLineHeight() + verticalPadding;
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);

        // An ellipsized line is drawn at its x regardless of rightAligned, so it is placed here,
        // once the width is known.
        if (rightAligned) {
            for (StaticTextRun run : runs) {
                if (run instanceof StaticTextStringRun) {
                    run.x = width - run.x - run.textWidth;
                }
            }
        }
    }

    /**
     * Breaks the text into at most lineLimit lines of at most width pixels.
     */
    private void layoutRuns(int width, int lineLimit) {
        runs.clear();
        lineCount = 0;
        linesWidth = 0;
        int n = chars.length;
        if (n == 0 || width <= 0) {
            return;
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int lineHeight = getLineHeight();
        int edge = rightAligned ? getPaddingRight() : getPaddingLeft();
        float y = getPaddingTop() - metrics.ascent;
        int pos = 0;
        while (pos < n && lineCount < lineLimit) {
            int top = lineCount * lineHeight;
            int lineWidth = width;
            int offset = 0;
            if (wrapMode != 0 && top < wrapHeight && wrapWidth < width) {
                lineWidth = Math.max(0, wrapWidth);
                if (wrapMode == SearchModeConstants.MODE_TWO) {
                    offset = width - lineWidth;
                }
            }
            int paragraphEnd = pos;
            while (paragraphEnd < n && chars[paragraphEnd] != '\n') {
                paragraphEnd++;
            }
            int end = pos + paint.breakText(chars, pos, paragraphEnd - pos, lineWidth, null);
            if (end < paragraphEnd) {
                // Breaks after the last space that fits; a word longer than the line is cut.
                int space = end;
                while (space > pos && chars[space] != ' ') {
                    space--;
                }
                if (space > pos) {
                    end = space;
                } else if (end == pos) {
                    end = pos + 1;
                }
            }
            int drawEnd = end;
            while (drawEnd > pos && chars[drawEnd - 1] == ' ') {
                drawEnd--;
            }
            int next = end;
            while (next < paragraphEnd && chars[next] == ' ') {
                next++;
            }
            if (next == paragraphEnd && next < n) {
                next++;
            }

            StaticTextRun run;
            if (lineCount == lineLimit - 1 && next < n) {
                // Last line allowed but text remains: cut it to leave room for the ellipsis.
                float room = lineWidth - paint.measureText(ELLIPSIS);
                int cut = pos + paint.breakText(chars, pos, paragraphEnd - pos, Math.max(0, room), null);
                while (cut > pos && chars[cut - 1] == ' ') {
                    cut--;
                }
                String line = new String(chars, pos, cut - pos) + ELLIPSIS;
                run = new StaticTextStringRun(this, line, edge + offset, y, paint.measureText(line));
            } else {
                run = new StaticTextRun(this, pos, drawEnd, edge + offset, y, paint.measureText(chars, pos, drawEnd - pos));
            }
            runs.add(run);
            linesWidth = Math.max(linesWidth, offset + run.textWidth);
            lineCount++;
            y += lineHeight;
            pos = next;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (StaticTextRun run : runs) {
            run.draw(canvas);
        }
    }
}
