/*
 * An ImageButton that, once attached under a View parent, runs a TouchDelegateExpander given
 * itself, the parent and the button_hitPadding size.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageButton;

import flipboard.app.R;
import flipboard.service.FlipboardManager;

public class FLImageButton extends ImageButton {
	public FLImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FLImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		final ViewParent parent = getParent();
		if (View.class.isInstance(parent)) {
			final int extraTouchSize = getResources().getDimensionPixelSize(R.dimen.button_hitPadding);
			final FLImageButton button = this;
			// Goes through runTask, where FLButton instead posts its expander to the main thread.
			FlipboardManager.instance.runTask(new TouchDelegateExpander(this, parent, button, extraTouchSize));
		}
	}

}
