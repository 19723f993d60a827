/*
 * On tap, opens the target of the tablet's first contributor entry within the tablet's section. An
 * empty contributor list makes the tap do nothing.
 */
package flipboard.gui.item;

import android.view.View;

import flipboard.model.Item;

final class FirstItemClickListener implements android.view.View.OnClickListener {
    final CoverSectionItemTablet tablet;

    FirstItemClickListener(CoverSectionItemTablet coversectionitemtablet) {
        super();
        tablet = coversectionitemtablet;
    }

    @Override
    public final void onClick(View view) {
        if (!tablet.contributors.isEmpty()) {
            Item item = tablet.contributors.get(0).target;
            tablet.openSectionFromItem(item, tablet.section);
        }
    }
}
