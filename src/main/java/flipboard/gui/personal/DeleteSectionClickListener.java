/*
 * Handles a click on a table-of-contents row's remove button by showing a confirmation dialog for
 * that row's section. Confirming hands the section to DeleteSectionConfirmListener, which removes
 * it from the current user.
 */
package flipboard.gui.personal;

import android.view.View;

import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.service.Section;
import flipboard.util.StringUtil;

/**
 * Bring up a delete confirmation dialog when trash clicked in edit mode.
 */
final class DeleteSectionClickListener implements View.OnClickListener {
    final UserSectionsFragment fragment;

    DeleteSectionClickListener(UserSectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // TocAdapter stores each row's section in the remove button's tag while editing, so the
        // tag is a Section here.
        Section section = (Section) v.getTag();
        // This local name shadows the field, so the owning UserSectionsFragment is reached through
        // this.fragment below.
        OptionsDialogFragment fragment = new OptionsDialogFragment();
        fragment.title = this.fragment.getString(R.string.delete_button);
        fragment.title = StringUtil.format(this.fragment.getString(R.string.delete_section_alert_message_format), section.getTitle());
        fragment.setPositiveTextRes(R.string.delete_button);
        fragment.setNegativeTextRes(R.string.cancel_button);
        fragment.listener = new DeleteSectionConfirmListener(this, section);
        fragment.show(this.fragment.getChildFragmentManager(), "remove_section");
    }
}
