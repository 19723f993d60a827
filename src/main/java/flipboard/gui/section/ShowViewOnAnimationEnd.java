/*
 * Animation listener that shows the given view once the animation ends, undoing what
 * HideViewOnAnimationEnd does; start and repeat callbacks do nothing.
 */
package flipboard.gui.section;

import android.view.View;
import android.view.animation.Animation;

final class ShowViewOnAnimationEnd implements Animation.AnimationListener {
	final UserListFragment fragment;
	final View view;

	ShowViewOnAnimationEnd(UserListFragment userListFragment, View v) {
		fragment = userListFragment;
		view = v;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		view.setVisibility(View.VISIBLE);
		// Clicks come back only with visibility, so the view takes no taps while it animates in.
		view.setClickable(true);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
