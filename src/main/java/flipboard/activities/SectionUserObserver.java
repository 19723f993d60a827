package flipboard.activities;

import flipboard.service.FlipboardManager;
import flipboard.service.ServiceEvent;
import flipboard.service.User;
import flipboard.util.Observer;

/**
 * Observes the user for a top-level section screen. The drawer's pager counts one page without
 * magazines and two with them, fixed when it is built, so a change of the magazines builds the
 * drawer again.
 */
final class SectionUserObserver implements Observer<User, ServiceEvent, Object> {
    final SectionTabletActivity activity;

    SectionUserObserver(SectionTabletActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(User user, ServiceEvent event, Object arg) {
        if (event == ServiceEvent.MAGAZINES_CHANGED) {
            FlipboardManager.instance.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        activity.setupDrawer(true);
                    }
                }
            });
        }
    }
}
