/*
 * Removes the given muted authors from a muted list and returns true only if at least one was
 * removed. The list is the per-section list under key when a key and per-section map are present,
 * and the global list otherwise. With no user state, it only logs a warning.
 */
package flipboard.service;

import flipboard.model.MutedAuthor;
import flipboard.model.UserState;
import flipboard.util.FlipLog;

import java.util.List;

final class UnmuteUsersAction implements ConditionCheck {
    final User service;
    final List users;
    final String key;

    UnmuteUsersAction(User service, List users, String key) {
        this.service = service;
        this.users = users;
        this.key = key;
    }

    @Override
    public final boolean check() {
        boolean changed = false;

        if (service.userState != null) {
            UserState state = service.userState;
            List<MutedAuthor> mutedList;
            // A null key or a missing per-section map falls back to the global list. A key with no
            // entry in the map yields null, so nothing is removed.
            if (key != null && state.data.settings.mutedAuthorsBySection != null) {
                mutedList = state.data.settings.mutedAuthorsBySection.get(key);
            } else {
                mutedList = state.data.settings.mutedAuthors;
            }

            int removed = 0;
            if (mutedList != null) {
                for (MutedAuthor author : (List<MutedAuthor>) users) {
                    // remove matches with MutedAuthor.equals and drops one matching entry for each
                    // author given.
                    if (mutedList.remove(author)) {
                        removed++;
                    }
                }
            }
            // dirty is assigned rather than only set, so a call that removes nothing sets it to
            // false.
            state.dirty = removed > 0;
            if (removed > 0) {
                changed = true;
            }
        } else {
            FlipLog.MAIN.warn("Can't unmute user, currentState is null");
        }

        return changed;
    }
}
