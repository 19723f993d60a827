/*
 * One run of a static text view's characters, from start up to end, drawn at a baseline position
 * with the view's paint.
 */
package flipboard.gui;

import android.graphics.Canvas;

import flipboard.service.FlipboardManager;
import flipboard.util.StringUtil;

class StaticTextRun {
    final FLStaticTextView textView;
    int start;
    int end;
    float x;
    float y;
    float textWidth;
    boolean hyphenated;

    StaticTextRun(FLStaticTextView textView, int start, int end, float x, float y, float width) {
        this.textView = textView;
        this.start = start;
        this.end = end;
        this.x = x;
        this.y = y;
        this.textWidth = width;
    }

    /**
     * On devices flagged isEricssonDevice the run is copied into a String before drawing;
     * elsewhere the view's char array is drawn directly. Right-aligned runs treat x as the gap
     * from the right edge: the width is measured again and stored in textWidth, so with view width
     * 300, textWidth 80 and x 10 the text starts at 210.
     */
    void draw(Canvas c) {
        if (FlipboardManager.isEricssonDevice) {
            if (textView.rightAligned) {
                this.textWidth = this.textView.paint.measureText(new String(textView.chars, this.start, this.end - this.start));
                c.drawText(new String(textView.chars, this.start, this.end - this.start), this.textView.getWidth() - this.textWidth - this.x, this.y, this.textView.paint);
            } else {
                c.drawText(new String(textView.chars, this.start, this.end - this.start), this.x, this.y, this.textView.paint);
            }
        } else if (this.textView.rightAligned) {
            this.textWidth = this.textView.paint.measureText(new String(textView.chars, this.start, this.end - this.start));
            c.drawText(textView.chars, this.start, this.end - this.start, this.textView.getWidth() - this.textWidth - this.x, this.y, this.textView.paint);
            return;
        } else {
            c.drawText(textView.chars, this.start, this.end - this.start, this.x, this.y, this.textView.paint);
        }
    }

    String getText() {
        return new String(textView.chars, this.start, this.end - this.start);
    }

    @Override
    public String toString() {
        // The debug form is start-end, x, y and width, then "#," when hyphenated, then the text.
        return StringUtil.format("%d-%d,%f,%f,%f,%s%s", this.start, this.end, this.x, this.y, this.textWidth, (this.hyphenated ? "#," : ""), getText());
    }
}
