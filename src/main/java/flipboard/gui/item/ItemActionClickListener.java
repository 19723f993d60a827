/*
 * On tap, opens the Item stored in one cover entry within the tablet's section. It behaves the
 * same way as ItemOpenClickListener.
 */
package flipboard.gui.item;

import android.view.View;

final class ItemActionClickListener implements android.view.View.OnClickListener {
    final CoverSectionItemTablet tablet;
    final CoverSectionEntry entry;

    ItemActionClickListener(CoverSectionItemTablet coversectionitemtablet, CoverSectionEntry coversectionentry) {
        super();
        tablet = coversectionitemtablet;
        entry = coversectionentry;
    }

    @Override
    public final void onClick(View view) {
        tablet.openSectionFromItem(entry.target, tablet.section);
    }
}
