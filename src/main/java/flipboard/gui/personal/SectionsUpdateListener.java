/*
 * Observer for LeftDrawerPersonalFragment. On any event, it posts a SectionAddedRunnable so that
 * updateUserState runs on the main thread with the observed user.
 */
package flipboard.gui.personal;

import flipboard.service.FlipboardManager;
import flipboard.service.User;
import flipboard.util.Observer;

final class SectionsUpdateListener implements Observer {
    final LeftDrawerPersonalFragment fragment;

    SectionsUpdateListener(LeftDrawerPersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object instance, Object event, Object arg) {
        // The event and the argument are ignored. The instance is cast to User, so this observer
        // must only be registered on User objects.
        FlipboardManager.instance.postToMainThread(new SectionAddedRunnable(this, (User) instance));
    }
}
