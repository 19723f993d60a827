package flipboard.service;

import flipboard.model.MutedAuthor;
import flipboard.model.UserSettings;
import flipboard.model.UserState;
import flipboard.util.FlipLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adds authors to the muted list for key, or to the general list when key is null. Missing maps
 * and lists are created on demand.
 */
final class MuteUsersAction implements ConditionCheck {
    final User service;
    final List users;
    final String key;

    MuteUsersAction(User service, List users, String key) {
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
            if (key != null) {
                UserSettings settings = state.data.settings;
                if (settings.mutedAuthorsBySection == null) {
                    settings.mutedAuthorsBySection = new HashMap<>();
                }
                mutedList = settings.mutedAuthorsBySection.get(key);
                if (mutedList == null) {
                    mutedList = new ArrayList<>();
                    state.data.settings.mutedAuthorsBySection.put(key, mutedList);
                }
            } else {
                UserSettings settings = state.data.settings;
                if (settings.mutedAuthors == null) {
                    settings.mutedAuthors = new ArrayList<>();
                }
                mutedList = settings.mutedAuthors;
            }

            int added = 0;
            for (MutedAuthor author : (List<MutedAuthor>) users) {
                // An author needs a service id plus an author id or a username; anything else is
                // skipped. Here && binds tighter than ||.
                if (author.authorId == null && author.authorUsername == null || author.serviceName == null) {
                    continue;
                }
                // contains uses MutedAuthor equality to decide whether an author is already muted,
                // so duplicates are not added.
                if (!mutedList.contains(author)) {
                    mutedList.add(author);
                    added++;
                }
            }
            state.dirty = added > 0;
            // Returns true only when at least one author was actually added.
            if (added > 0) {
                changed = true;
            }
        } else {
            FlipLog.MAIN.warn("Can't mute user, currentState is null");
        }

        return changed;
    }
}
