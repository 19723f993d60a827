package flipboard.gui.toc;

import flipboard.service.FlipboardManager;
import flipboard.service.ServiceEvent;
import flipboard.service.User;
import flipboard.util.Observer;

/**
 * Watches the user for a TOC page: new magazines or accounts refresh the user header of the page.
 */
final class SectionListener implements Observer<User, ServiceEvent, Object> {
    final TOCPage page;

    SectionListener(TOCPage page) {
        this.page = page;
    }

    @Override
    public final void onChanged(final User user, ServiceEvent event, Object arg) {
        if (event == ServiceEvent.MAGAZINES_CHANGED || event == ServiceEvent.ACCOUNT_ADDED
                || event == ServiceEvent.ACCOUNT_REMOVED || event == ServiceEvent.SYNC_SUCCEEDED) {
            FlipboardManager.instance.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    page.updateUserInfo(user);
                }
            });
        }
    }
}
