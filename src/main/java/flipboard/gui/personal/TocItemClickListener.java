package flipboard.gui.personal;

import android.view.View;

/**
 * Navigate to the section when the user clicks on a tile.
 */
final class TocItemClickListener implements View.OnClickListener {
    final TocAdapter adapter;

    TocItemClickListener(TocAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // Tiles only appear at position 0, so position 0 and id 0 are passed, with no AdapterView.
        adapter.fragment.onItemClick(null, v, 0, 0L);
    }
}
