/*
 * An EditText that takes its typeface from styled attributes and can show a clear icon at the
 * right of its text. Every instance gets a ClearButtonTextWatcher and a ClearButtonTouchListener.
 * updateClearIcon shows the icon only when the clear button is enabled and the field has text, and
 * showClearIcon can switch to a pressed variant.
 */
package flipboard.gui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.EditText;

import flipboard.app.AppStyles;
import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;

public class FLEditText extends EditText implements FLTextViewInterface {

	/**
	 * 11 dp in pixels, used as the gap between the text and the clear icon.
	 */
	final int drawablePadding = AndroidUtil.dpToPx(11.0f, getContext());

	@TargetApi(14)
	public FLEditText(Context context) {
		super(context, null);
		applyTextStyle(context, null);
	}

	@TargetApi(14)
	public FLEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTextStyle(context, attrs);
	}

	@TargetApi(14)
	public FLEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyTextStyle(context, attrs);
	}

	/**
	 * Read from the first AppStyles.FLEditText attribute. It stays false when no attributes are
	 * given, so fields built in code never show the icon.
	 */
	private boolean clearButtonEnabled;

	private void applyTextStyle(Context c, AttributeSet attrs) {
		AndroidUtil.applyPaintDefaults(getPaint());

		// With null attributes, the typeface and clear-button settings keep their defaults.
		if (attrs != null) {
			TypedArray typedArray = c.obtainStyledAttributes(attrs, AppStyles.FLTextView);
			String font = typedArray.getString(0);
			if (font == null) {
				font = "normal";

				if (attrs != null) {
					String style = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle");
					if (style != null && (style.equals("0x1") || style.equals("0x3")))
						font = "bold";
				}
			}
			setTypeface(FlipboardManager.instance.getTypefaceByName(font));

			typedArray.recycle();

			typedArray = c.obtainStyledAttributes(attrs, AppStyles.FLEditText);
			clearButtonEnabled = typedArray.getBoolean(0, false);
			typedArray.recycle();
		}

		// The listeners are attached even when the clear button is disabled.
		this.addTextChangedListener(new ClearButtonTextWatcher(this));
		setOnTouchListener(new ClearButtonTouchListener(this));

		updateClearIcon();
	}

	/**
	 * Get the color used to display the text.
	 */
	public int getTextColor() {
		return getCurrentTextColor();
	}

	/**
	 * Apply an arbitrary non-pixel dimension to the text size.
	 */
	@Override
	public final void setTextSizeWithUnit(int unit, int value) {
		// For example, 14 with COMPLEX_UNIT_SP becomes 14 times the display's scaled density in
		// pixels.
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		// The value is converted to pixels with the display metrics and set as pixels.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(unit, value, metrics));
	}

	Drawable clearIcon;
	private Drawable clearIconDown;

	final void showClearIcon(boolean down) {
		// Both drawables are loaded once and sized to the normal icon's height as a square, so
		// swapping them doesn't shift the text.
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.icon_clear);
			int size = clearIcon.getIntrinsicHeight();
			clearIcon.setBounds(0, 0, size, size);

			clearIconDown = getResources().getDrawable(R.drawable.icon_clear_down);
			clearIconDown.setBounds(0, 0, size, size);
		}

		setCompoundDrawablePadding(drawablePadding);
		// Only the right compound drawable changes; the left, top and bottom drawables are kept.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], down ? clearIconDown : clearIcon, getCompoundDrawables()[3]);
	}

	final void updateClearIcon() {
		if (clearButtonEnabled) {
			// An empty field removes the right drawable entirely.
			if (getText().toString().equals("")) {
				setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
			} else {
				showClearIcon(false);
			}
		}
	}
}
