/*
 * Opens the section that a section-link item points to when it is clicked. A new Section is built
 * from the item, and its launch arguments are tagged with source "sectionLink" and the originating
 * section's remote id. If the current user does not already have that section, it is added as a
 * hidden section. The section is then started through its own intent.
 */
package flipboard.gui.section;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import flipboard.model.Item;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

final class SectionLinkClickListener implements View.OnClickListener {
    final Attribution attribution;
    final Item item;
    final Section section;
    final Context context;

    SectionLinkClickListener(Attribution attribution, Item item, Section section, Context context) {
        this.attribution = attribution;
        this.item = item;
        this.section = section;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        Section s = new Section(item);
        Bundle args = new Bundle();

        args.putString("source", "sectionLink");
        // Requires the originating section and its meta to be non-null.
        args.putString("originSectionIdentifier", section.meta.remoteId);
        // If the section for this section link isn't in our sections list, add it.
        if (FlipboardManager.instance.currentUser.findSectionById(s.meta.remoteId) == null) {
            FlipboardManager.instance.currentUser.addHiddenSection(s);
        }
        Intent intent = s.createIntent(context, args);
        context.startActivity(intent);
    }
}
