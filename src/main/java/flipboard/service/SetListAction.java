/*
 * Stores the given list as the email list for bug reporting in the user's settings and marks the
 * state dirty and not synced. It returns true even when there is no user state and nothing
 * changed.
 */
package flipboard.service;

import java.util.List;

public final class SetListAction implements ConditionCheck {
    final User service;
    final List list;

    public SetListAction(User service, List list) {
        this.service = service;
        this.list = list;
    }

    @Override
    public final boolean check() {
        if (service.userState != null) {
            service.userState.data.settings.emailsForBugReporting = list;
            service.userState.dirty = true;
            service.userState.data.synced = false;
        }
        return true;
    }
}
