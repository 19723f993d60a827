/*
 * Click handler that steps a multi-page lightbox hint forward one page per click and closes it on
 * the last page.
 */
package flipboard.gui.hints;

import android.view.View;

final class HintNextListener implements View.OnClickListener {
    final LightBoxDialogFragment fragment;

    HintNextListener(LightBoxDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        LightBoxDialogFragment fragment = this.fragment;
        // currentPage counts from zero: with pageCount 3, pages 0 and 1 advance, and a click on
        // page 2 dismisses.
        if (fragment.currentPage + 1 < fragment.pageCount) {
            fragment.showNextPage();
        } else {
            fragment.dismiss();
        }
    }
}
