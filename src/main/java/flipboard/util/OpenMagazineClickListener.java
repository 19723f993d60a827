/*
 * Button handler that opens a magazine as a section. It first dismisses the popover that showed
 * it, then records analytics attributes saying the magazine was reached as a section link from the
 * originating section.
 */
package flipboard.util;

import android.content.DialogInterface;
import android.os.Bundle;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.PopoverWindow;
import flipboard.model.Item;
import flipboard.service.Section;

final class OpenMagazineClickListener implements DialogInterface.OnClickListener {
    final PopoverWindow popover;
    final Section section;
    final Item magazine;
    final FlipboardActivity activity;

    OpenMagazineClickListener(PopoverWindow popoverWindow, Section section, Item item, FlipboardActivity flipboardActivity) {
        this.popover = popoverWindow;
        this.section = section;
        this.magazine = item;
        this.activity = flipboardActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // The popover is optional; with no popover only the navigation runs.
        if (this.popover != null) {
            this.popover.dismiss();
        }
        Bundle analyticsAttributes = new Bundle();
        analyticsAttributes.putString("source", "sectionLink");
        // The originating section is dereferenced without a check, so it must be non-null.
        analyticsAttributes.putString("originSectionIdentifier", this.section.meta.remoteId);
        analyticsAttributes.putString("linkType", "magazine");
        // The magazine item is wrapped in a new Section object each time this is clicked.
        SocialHelper.openSection(new Section(this.magazine), this.activity, analyticsAttributes);
    }
}
