/*
 * View that draws a sketch of a channel layout. A gray rectangle shaped like the screen holds one
 * rectangle per slot, filled in a cycling red, green or blue shade and numbered from 1. The
 * portrait flag picks both the slot geometry and whether the preview is taller or shorter than it
 * is wide.
 */
package flipboard.activities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import flipboard.model.Layout;
import flipboard.model.LayoutSlot;
import flipboard.util.AndroidUtil;

final class LayoutPreviewView extends View {
	Paint paint = new Paint();
	private final boolean portrait;
	private final Layout channel;
	final DebugLayoutActivity activity;
	
	public LayoutPreviewView(DebugLayoutActivity debugLayoutActivity, Context context, Layout channel, boolean portrait) {
		super(context);
		this.activity = debugLayoutActivity;
		
		this.channel = channel;
		this.portrait = portrait;
		// 32 is scaled by the display density; for example, at density 2.0 the text size is 64 px.
		float textSize = 32.0f * getResources().getDisplayMetrics().density;
		paint.setTextSize(textSize);
		paint.setTypeface(activity.manager.typeface);
		AndroidUtil.applyPaintDefaults(paint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int desiredHeight;
		int actualWidth = AndroidUtil.getScreenWidth();
		int actualHeight = AndroidUtil.getScreenHeight();
		// Long side over short side, so the ratio is at least 1 in either orientation; for
		// example, 1920x1080 gives about 1.78.
		float aspectRatio = (float) Math.max(actualWidth, actualHeight) / (float) Math.min(actualWidth, actualHeight);
		if (portrait) {
			// Portrait previews are taller than wide: a 400 px width at ratio 1.78 gives 711 px,
			// while landscape gives 400 / 1.78 = 224 px.
			desiredHeight = (int) ((float) width * aspectRatio);
		} else {
			desiredHeight = (int) ((float) width / aspectRatio);
		}
		setMeasuredDimension(width, desiredHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		paint.setColor(Color.GRAY);
		canvas.drawRect(0, 0, width, height, paint);

		int i = 0;
		
		for (LayoutSlot slot : channel.getSlots(portrait)) {
			// Slot values are scaled by the preview size: getLeadingEdge gives left,
			// getTrailingEdge top, getHorizontalEdge width and getVerticalEdge height.
			float left = slot.getLeadingEdge(portrait) * width;
			float top = slot.getTrailingEdge(portrait) * height;
			float right = left + slot.getHorizontalEdge(portrait) * width;
			float bottom = top + slot.getVerticalEdge(portrait) * height;
			// Colors cycle red, green, blue, and the brightness changes with each full cycle.
			// Slots 0-2 use 128, 3-5 use 188, 6-8 use 248, and 9-11 use 128 + 180 % 128 = 180.
			int brightness = 128 + (60 * (i/3)) % 128;
			int color;
			switch (i % 3) {
			case 0:
				color = Color.rgb(brightness, 0, 0);
				break;
			case 1:
				color = Color.rgb(0, brightness, 0);
				break;
			case 2:
			default:
				color = Color.rgb(0, 0, brightness);
				break;
			}
			paint.setColor(color);
			// Each slot is inset 2 px on every side so the gray shows as a border between
			// neighboring slots.
			canvas.drawRect(left + 2, top + 2, right - 2, bottom - 2, paint);

			// i is incremented before the label is drawn, so slots are numbered from 1.
			i++;
			paint.setColor(Color.WHITE);
			String number = String.valueOf(i);
			// The label is centered horizontally by its measured width. Adding half the text size
			// to the vertical middle puts the baseline low enough that the digits sit roughly
			// centered.
			canvas.drawText(number, (left + (right - left) / 2) - (paint.measureText(number) / 2), top + (bottom - top)/2 + (paint.getTextSize()/2), paint);
		}

		super.onDraw(canvas);
	}
}
