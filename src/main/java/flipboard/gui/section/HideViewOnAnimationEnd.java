/*
 * Animation listener that hides the given view once the animation ends; start and repeat callbacks
 * do nothing.
 */
package flipboard.gui.section;

import android.view.View;
import android.view.animation.Animation;

final class HideViewOnAnimationEnd implements Animation.AnimationListener {
	final UserListFragment fragment;
	final View view;

	HideViewOnAnimationEnd(UserListFragment userListFragment, View v) {
		fragment = userListFragment;
		view = v;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// INVISIBLE keeps the view's layout space, and turning off clicks stops the hidden view
		// from taking taps.
		view.setVisibility(View.INVISIBLE);
		view.setClickable(false);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
