/*
 * Runnable that adds a magazine section to the current user's sections under the "contentGuide"
 * source and records the returned section in the activity's list.
 */
package flipboard.activities;

import java.util.ArrayList;

import flipboard.service.FlipboardManager;
import flipboard.service.Section;

/** Adds magazine to the user set of sections. */
final class AddContentGuideTask implements Runnable {
    final ContentDrawerActivity activity;
    final Section magazine;

    AddContentGuideTask(ContentDrawerActivity activity, Section magazine) {
        this.activity = activity;
        this.magazine = magazine;
    }

    @Override public final void run() {
        Section s = FlipboardManager.instance.currentUser.addSection(magazine, true, "contentGuide");
        // The activity's list is created lazily, so the first added section allocates it with a
        // capacity of four.
        if (activity.sections == null) {
            activity.sections = new ArrayList<Section>(4);
        }
        // Stores the section that addSection returned rather than the magazine argument.
        activity.sections.add(s);
    }
}
