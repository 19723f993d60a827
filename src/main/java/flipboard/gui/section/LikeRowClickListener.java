/*
 * Opens the section a liker links to. It takes the first of the comment's section links and builds
 * a Section from it, registering it as a hidden section for the current user if the user lacks it.
 * It then closes the likes dialog and starts the section screen.
 */
package flipboard.gui.section;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.model.Comment;
import flipboard.model.Item;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

import java.util.List;

final class LikeRowClickListener implements View.OnClickListener {

    /**
     * The adapter owner
     */
    final ContributorsAdapter adapter;

    /**
     * The underlying data
     */
    final Comment comment;

    /**
     * Basic constructor for this class
     *
     * @param theAdapter The ContributorsAdapter containing this listener
     * @param theData    The data
     */
    LikeRowClickListener(final ContributorsAdapter theAdapter, final Comment theData) {
        this.adapter = theAdapter;
        this.comment = theData;
    }

    @Override
    public final void onClick(View v) {
        FlipboardActivity activity = (FlipboardActivity) adapter.owner.getActivity();
        // Only the first link is used; a null or empty list leaves nothing to open.
        List<Item> sections = comment.sectionLinks;
        Item metaData = null;
        if (sections != null && !sections.isEmpty()) {
            metaData = sections.get(0);
        }
        Section section = null;
        if (metaData != null) {
            section = new Section(metaData);
        }
        // Nothing happens if the fragment has no activity or the comment has no section link.
        if (activity != null && section != null) {
            Bundle bundle = new Bundle();
            // Tags the launch source passed to the section screen.
            bundle.putString("source", "magazine-like");
            Intent intent = section.createIntent(activity, bundle);

            // add the section to the current user if it isn't there yet
            if (FlipboardManager.instance.currentUser.findSectionById(section.meta.remoteId) == null) {
                FlipboardManager.instance.currentUser.addHiddenSection(section);
            }
            // The likes dialog is closed before the section screen is started.
            adapter.owner.dismiss();
            adapter.owner.startActivity(intent);
        }
    }

}
