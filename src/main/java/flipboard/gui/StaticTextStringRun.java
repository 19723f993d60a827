/*
 * Run that draws its own String instead of a slice of the view's characters, always at x and y
 * with no right alignment. Its start and end span the whole string.
 */
package flipboard.gui;

import android.graphics.Canvas;

import flipboard.util.StringUtil;

final class StaticTextStringRun extends StaticTextRun {
    final String text;
    final FLStaticTextView textView2;

    StaticTextStringRun(FLStaticTextView textView, String text, float x, float y, float width) {
        super(textView, 0, text.length(), x, y, width);
        this.text = text;
        this.textView2 = textView;
    }

    @Override
    final void draw(Canvas canvas) {
        canvas.drawText(this.text, this.x, this.y, this.textView2.paint);
    }

    @Override
    final String getText() {
        return this.text;
    }

    @Override
    public final String toString() {
        return StringUtil.format("%f,%f,%s", this.x, this.y, this.text);
    }
}
