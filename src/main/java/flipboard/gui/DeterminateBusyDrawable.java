/*
 * Draws a determinate progress indicator: a stroked circle centred in the canvas clip, with a
 * filled pie wedge that grows clockwise from the top as the drawable's level rises. A random
 * minimum wedge keeps some fill visible even at level zero.
 */
package flipboard.gui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;

import flipboard.app.R;

final class DeterminateBusyDrawable extends ShapeDrawable {
    final FLBusyView busyView;
    private Paint strokePaint;
    private Paint fillPaint;
    private RectF ovalBounds;
    private float minimumFraction;

    public DeterminateBusyDrawable(FLBusyView busyView) {
        this.busyView = busyView;
        int color = busyView.getContext().getResources().getColor(R.color.determinate_busy_view_color);
        Paint paint = new Paint(1);
        this.strokePaint = paint;
        this.strokePaint.setColor(color);
        this.strokePaint.setStrokeWidth(4.0f);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        paint = new Paint(1);
        this.fillPaint = paint;
        this.fillPaint.setColor(color);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.ovalBounds = new RectF();
        // Random value in [0.03, 0.12); this fraction of the circle is filled at level 0.
        this.minimumFraction = (float) (Math.random() * 0.09d + 0.03d);
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect clipBounds = canvas.getClipBounds();
        // The diameter is the smaller clip side minus 4, which equals the stroke width, so the
        // outline stays inside the clip.
        float min = ((float) Math.min(clipBounds.width(), clipBounds.height())) - 4.0f;
        this.ovalBounds.top = (((float) clipBounds.height()) / 2.0f) - (min / 2.0f);
        this.ovalBounds.left = (((float) clipBounds.width()) / 2.0f) - (min / 2.0f);
        this.ovalBounds.bottom = this.ovalBounds.top + min;
        this.ovalBounds.right = min + this.ovalBounds.left;
        canvas.drawOval(this.ovalBounds, this.strokePaint);
        // The standard 0 to 10000 level is spread over the part of the circle left after the
        // minimum, so the sweep runs from minimumFraction*360 up to a full 360. Example: minimum
        // 0.1 and level 5000 give (0.1 + 0.45) * 360 = 198 degrees.
        min = (((float) getLevel()) / 10000.0f) * (1.0f - this.minimumFraction);
        // Starting at -90 puts the arc's start at the top; useCenter true draws a pie slice rather
        // than a bare arc.
        canvas.drawArc(this.ovalBounds, -90.0f, (this.minimumFraction + min) * 360.0f, true, this.fillPaint);
    }
}
