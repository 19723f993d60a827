package flipboard.gui.personal;

import flipboard.activities.ConditionCheck;

/**
 * Back-press check. It consumes the press while the list is editing and otherwise returns false so
 * back proceeds.
 */
final class EditModeBackHandler implements ConditionCheck {
    final UserSectionsFragment fragment;

    EditModeBackHandler(UserSectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean isComplete() {
        boolean dismiss = false;
        if (fragment.listView.editing) {
            // We're in edit mode. Leave edit mode, return true to stop
            // back from propagating to toc dismissal.
            dismiss = true;
            fragment.listView.setEditing(false);
        }
        return dismiss;
    }
}
