package flipboard.gui.personal;

import flipboard.gui.DragListener;
import flipboard.service.FlipboardManager;
import flipboard.service.User;

final class DragReorderListener implements DragListener {
    final UserSectionsFragment fragment;

    DragReorderListener(UserSectionsFragment userSectionsFragment) {
        fragment = userSectionsFragment;
    }

    @Override
    public final void onDragStarted(Object tile) {
    }

    @Override
    public final void onDragEnded(Object tile) {
    }

    @Override
    public final void onItemMoved(int source, int dest) {
        User currentUser = FlipboardManager.instance.currentUser;
        // Each move is applied to the current user's section order at once. Drag start and end
        // need no action.
        currentUser.moveSection(source, dest, false);
    }
}
