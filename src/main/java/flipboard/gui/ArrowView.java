/*
 * Draws a filled triangle that fills the view, with its base along the bottom edge and its apex at
 * the top centre, in the colour set by setColor. A non-zero rotation turns it about the view
 * centre, so 180 makes it point down.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

final class ArrowView extends View {
    final PopoverWindow owner;
    int rotation;
    Paint paint;

    private ArrowView(PopoverWindow owner, Context context) {
        super(context);
        this.paint = new Paint();
        this.owner = owner;
    }

    public ArrowView(PopoverWindow owner, Context context, byte unused) {
        this(owner, context);
    }

    public final void setColor(int color) {
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(color);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // Save and restore only wrap a rotated draw, so the rotation does not carry into later
        // drawing on the same canvas.
        boolean hasRotation = rotation != 0;
        if (hasRotation) {
            canvas.save();
            canvas.rotate(this.rotation, w / 2f, h / 2f);
        }
        // For w=20 and h=10 the points are (0,10), (20,10) and (10,0).
        Path path = new Path();
        path.moveTo(0, h);
        path.lineTo(w, h);
        path.lineTo(w / 2, 0);
        path.close();

        canvas.drawPath(path, paint);

        if (hasRotation) {
            canvas.restore();
        }
    }
}
