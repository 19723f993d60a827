/*
 * Flip view for the detail activity. It asks for four textures, does not wrap from the last page
 * to the first, and cancels a flip on drags shorter than the system touch slop.
 */
package flipboard.activities;

import android.content.Context;
import android.view.ViewConfiguration;

import flipboard.gui.flip.FlipTransitionViews;

final class DetailTextureView extends FlipTransitionViews {
	final DetailActivity activity;
	/** A drag shorter than the system touch slop cancels the flip. */
	private final int touchSlop;
	
    DetailTextureView(
			DetailActivity detailActivity, Context context) {
		super(context);
		this.activity = detailActivity;
		// The scaled touch slop is in pixels for this display's density and is read once, when the
		// view is made.
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public int getDesiredNumberOfTextures() {
        return 4;
    }

	@Override
    protected int getCancelDistance() {
        return touchSlop;
    }

	@Override
    protected boolean wrapsAround() {
        return false;
    }

	/**
	 * No extra work is done when pages finish loading.
	 */
	@Override
    protected void onPagesLoaded() {
    }
}
