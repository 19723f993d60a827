/*
 * Deferred action that removes the section at a given index from the user's list and detaches the
 * user's section observer from the held section. When tracking is requested, it also records a
 * remove usage event, adding the source as an extra only when the source is not blank.
 */
package flipboard.service;

import android.os.Bundle;

import flipboard.io.UsageEvent;
import flipboard.util.FlipUtil;

/**
 * Removes the section at the proper position
 */
final class RemoveSectionAction implements ConditionCheck {
    final User service;
    final int index;
    final Section section;
    final boolean reportTracking;
    final String from;

    RemoveSectionAction(User service, int index, Section section, boolean reportTracking, String from) {
        this.service = service;
        this.index = index;
        this.section = section;
        this.reportTracking = reportTracking;
        this.from = from;
    }

    @Override
    public final boolean check() {
        long start = System.currentTimeMillis();
        // Removal goes by index, not by the held section, so the caller must pass an index that
        // points at that same section; otherwise a different entry is removed while the observer
        // is detached from this one.
        service.sections.remove(index);
        section.removeObserver(service.sectionObserver);

        if (reportTracking) {
            Bundle extras = null;
            // A blank source sends a null extras Bundle rather than an empty one.
            if (!FlipUtil.isBlank(from)) {
                extras = new Bundle();
                extras.putString("from", from);
            }
            UsageEvent.track(null, "remove", System.currentTimeMillis() - start, null, section, null, extras);
        }

        return true;
    }
}
