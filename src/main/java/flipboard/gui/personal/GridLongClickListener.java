/*
 * Stores the long-pressed grid position as both source and target index, the starting values
 * DeleteDropListener reads on drop.
 */
package flipboard.gui.personal;

import android.view.View;
import android.widget.AdapterView;

final class GridLongClickListener implements AdapterView.OnItemLongClickListener {
    final TocFragment fragment;

    GridLongClickListener(TocFragment t) {
        fragment = t;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.sourceIndex = position;
        fragment.targetIndex = position;
        // Returning true marks the long press as consumed.
        return true;
    }
}
