/*
 * A Button that picks its typeface by name from a font attribute or from Android's textStyle. Once
 * attached under a View parent, it posts a ButtonHitAreaExpander with the button_hitPadding size
 * to the main thread.
 */
package flipboard.gui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import flipboard.app.AppStyles;
import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;

public class FLButton extends Button {

	@TargetApi(14)
	public FLButton(Context c) {
		// With no attributes applyTextStyle is skipped, so only the paint defaults are applied.
		super(c, null);
		AndroidUtil.applyPaintDefaults(getPaint());
	}

	@TargetApi(14)
	public FLButton(Context c, AttributeSet attrs) {
		super(c, attrs);
		applyTextStyle(c, attrs);
		AndroidUtil.applyPaintDefaults(getPaint());
	}

	@TargetApi(14)
	public FLButton(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);
		applyTextStyle(c, attrs);
		AndroidUtil.applyPaintDefaults(getPaint());
	}

	/**
	 * The font name is the first AppStyles.FLTextView attribute. Without it, textStyle 0x1 (bold)
	 * or 0x3 (bold italic) selects bold, and anything else selects normal.
	 */
	private void applyTextStyle(Context c, AttributeSet attrs) {
		TypedArray typedArray = c.obtainStyledAttributes(attrs, AppStyles.FLTextView);
		String font = typedArray.getString(0);
		typedArray.recycle();

		if (font == null) {
			font = "normal";

			if (attrs != null) {
				String style = attrs.getAttributeValue("http://schemas.android.com/apk/res/android","textStyle");
				if (style != null && (style.equals("0x1") || style.equals("0x3")))
					font = "bold";
			}
		}
		setTypeface(FlipboardManager.instance.getTypefaceByName(font));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// NOTE: this replaces any bold text style with the default typeface
		setTypeface(FlipboardManager.instance.defaultTypeface);
		// The expander is posted only when the parent is a View and runs later on the main thread,
		// not during this call.
		if (View.class.isInstance(getParent())) {
			int count = getResources().getDimensionPixelSize(R.dimen.button_hitPadding);
			FlipboardManager.instance.postToMainThread(new ButtonHitAreaExpander(this, this, count));
		}
	}
}
