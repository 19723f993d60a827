/*
 * Finishes TocAdapter's leave-edit-mode animation for one row. Once the reorder handle has faded
 * out, it hides the handle and the remove button and puts the label back at its resting position.
 */
package flipboard.gui.personal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class RowAnimationListener extends AnimatorListenerAdapter {
    final TocAdapter adapter;
    final TocRowHolder holder;

    RowAnimationListener(TocAdapter adapter, TocRowHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        holder.reorderHandle.setVisibility(View.GONE);
        holder.removeButton.setVisibility(View.GONE);
        // The label was slid left during the fade; zeroing its translation puts the text back in
        // place now that the remove button is gone.
        holder.label.setTranslationX(0);
    }
}
