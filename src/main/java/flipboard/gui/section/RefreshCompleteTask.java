/*
 * Finishes a refresh: it processes the new items, then clears the section's fetching flag, then
 * shows a short "Refreshed" toast when the fragment still has an owner activity.
 */
package flipboard.gui.section;

import android.widget.Toast;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.FlipboardToast;

import java.util.List;

public final class RefreshCompleteTask implements Runnable {
    final SectionFragment fragment;
    final List items;

    public RefreshCompleteTask(SectionFragment sectionFragment, List list) {
        fragment = sectionFragment;
        items = list;
    }

    @Override
    public final void run() {
        fragment.processNewItems(items, true);
        fragment.section.setFetching(false);
        FlipboardActivity activity = SectionFragment.getOwnerActivity(fragment);
        if (activity != null) {
            FlipboardToast.makeText(activity, "Refreshed", Toast.LENGTH_SHORT).show();
        }
    }
}
