/*
 * On tap, opens the image-info Item from the given section's state, within that same section
 * rather than the tablet's. A null state or null image info makes the tap do nothing.
 */
package flipboard.gui.item;

import android.view.View;

import flipboard.model.Item;
import flipboard.service.Section;

final class ItemLinkClickListener implements android.view.View.OnClickListener {
    final CoverSectionItemTablet tablet;
    final Section section;

    ItemLinkClickListener(CoverSectionItemTablet coversectionitemtablet, Section section) {
        super();
        tablet = coversectionitemtablet;
        this.section = section;
    }

    @Override
    public final void onClick(View view) {
        if (section.state != null && section.state.imageInfo != null) {
            Item item = section.state.imageInfo;
            tablet.openSectionFromItem(item, section);
        }
    }
}
