/*
 * Turns section events into main-thread work on the owning fragment. END_UPDATE stops the
 * scrubber's loading state and then either posts a UI rebuild or, when the section has no items,
 * marks the loading page empty and hides fetch progress. NEW_COVER_ITEM reprocesses items,
 * NEW_SIDEBAR_DATA rebuilds sidebar groups, and ACCEPT_INVITE runs AcceptInviteTask; other events
 * are ignored.
 */
package flipboard.gui.section;

import flipboard.activities.SectionListener;
import flipboard.activities.SectionTabletActivity;
import flipboard.json.JsonObject;
import flipboard.service.SectionEvent;
import flipboard.util.Observer;

final class SectionUpdateListener implements Observer {
    final SectionFragment fragment;

    SectionUpdateListener(SectionFragment sectionFragment) {
        fragment = sectionFragment;
    }

    @Override
    public final void onChanged(Object obj, Object message, Object arg) {
        boolean refresh = false;
        // message must be a SectionEvent, or the cast fails.
        SectionEvent sectionEvent = (SectionEvent) message;
        SectionListener sectionListener;
        if (sectionEvent == SectionEvent.END_UPDATE) {
            if (fragment.useScrubber) {
                fragment.service.runOnMainThread(new EndUpdateTask(this));
            }
            if (fragment.section.hasItems()) {
                // For END_UPDATE, arg must be a JsonObject. A missing "refresh" key counts as
                // false.
                JsonObject payload = (JsonObject) arg;
                if (payload.getBoolean("refresh", false)) {
                    refresh = true;
                }
                if (refresh) {
                    // On refresh the host must be a SectionTabletActivity for the cast to succeed.
                    // Its table of contents, when present, is given the feed id.
                    SectionTabletActivity activity = (SectionTabletActivity) fragment.getActivity();
                    if (!(activity == null || activity.tocFragment == null)) {
                        sectionListener = activity.tocFragment;
                        sectionListener.onImageUrlReady(fragment.section.getFeedId());
                    }
                }
                SectionFragment.postUiUpdate(fragment, refresh);
                return;
            }
            if (fragment.loadingPage != null) {
                fragment.loadingPage.setNoContent();
            }
            // A profile section with no items also has its tablet section reset.
            if (fragment.section.isProfile()) {
                SectionFragment.resetTabletSection(fragment);
            }
            fragment.service.runOnMainThread(new RefreshSectionTask(this));
        } else if (sectionEvent == SectionEvent.NEW_COVER_ITEM) {
            fragment.service.runOnMainThread(new CoverItemsTask(this));
        } else if (sectionEvent == SectionEvent.NEW_SIDEBAR_DATA) {
            fragment.service.runOnMainThread(new SidebarDataTask(this));
            // trackProfileView runs on the observer's thread, not in the posted task.
            fragment.trackProfileView();
        } else if (sectionEvent == SectionEvent.ACCEPT_INVITE) {
            fragment.service.runOnMainThread(new AcceptInviteTask(this, arg));
        }
    }
}
