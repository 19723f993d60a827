/*
 * View holder for a TocAdapter text row, stored in the row's tag so recycled rows skip the view
 * lookups.
 */
package flipboard.gui.personal;

import android.view.View;

import flipboard.gui.FLLabelTextView;

final class TocRowHolder {
    FLLabelTextView label;
    View reorderHandle;
    View removeButton;

    private TocRowHolder() {
    }

    TocRowHolder(byte b) {
        this();
    }
}
