package flipboard.activities;

import android.view.View;
import android.view.animation.Animation;

/**
 * Finishes hiding the drawer header: the header and its placeholder are gone once the slide ends.
 */
final class DrawerAnimationListener implements Animation.AnimationListener {
    final ContentDrawerPhoneActivity activity;

    DrawerAnimationListener(ContentDrawerPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.activity.headerView.setVisibility(View.GONE);
        this.activity.searchPlaceHolder.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
