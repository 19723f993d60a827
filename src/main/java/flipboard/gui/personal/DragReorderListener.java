/*
 * Applies drag reordering in the sections list to the current user's section order. Only moves are
 * acted on; add and remove events are ignored.
 */
package flipboard.gui.personal;

import flipboard.gui.ListReorderCallback;
import flipboard.service.FlipboardManager;
import flipboard.service.User;

final class DragReorderListener implements ListReorderCallback {
    final UserSectionsFragment fragment;

    DragReorderListener(UserSectionsFragment userSectionsFragment) {
        fragment = userSectionsFragment;
    }

    @Override
    public final void onItemAdded(Object tile) {
    }

    @Override
    public final void onItemRemoved(Object tile) {
    }

    @Override
    public final void onItemMoved(int source, int dest) {
        User currentUser = FlipboardManager.instance.currentUser;
        // The list's source and destination positions are passed straight through to the user.
        currentUser.moveSection(source, dest, false);
    }
}
