/*
 * Returning true consumes every long click, so no default long-press handling runs on the view
 * this listener is attached to.
 */
package flipboard.gui.item;

import android.view.View;

final class FlipmagLongClickListener implements android.view.View.OnLongClickListener {

	FlipmagLongClickListener(FlipmagDetailViewTablet flipmagdetailviewtablet)
    {
        super();
        view = flipmagdetailviewtablet;
    }

	@Override
	public final boolean onLongClick(View view) {
		return true;
	}
	final FlipmagDetailViewTablet view;
}
