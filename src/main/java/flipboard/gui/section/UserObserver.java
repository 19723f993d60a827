package flipboard.gui.section;

import flipboard.service.FlipboardManager;
import flipboard.service.ServiceEvent;
import flipboard.service.User;
import flipboard.util.Observer;

/**
 * Watches the user while a section is shown: when the followed sections change, the follow
 * buttons of the pages are brought up to date; when muted authors change, the section refreshes.
 */
final class UserObserver implements Observer<User, ServiceEvent, Object> {
    final SectionFragment fragment;

    UserObserver(SectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(User user, ServiceEvent event, Object arg) {
        if (event == ServiceEvent.SECTIONS_CHANGED || event == ServiceEvent.FOLLOWING_CHANGED
                || event == ServiceEvent.MAGAZINES_CHANGED) {
            FlipboardManager.instance.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (fragment.flipView instanceof FlippableSectionView) {
                        ((FlippableSectionView) fragment.flipView).enableZoomedOut();
                    }
                }
            });
        } else if (event == ServiceEvent.MUTED_AUTHORS_CHANGED) {
            FlipboardManager.instance.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    fragment.refreshSection();
                }
            });
        }
    }
}
