/*
 * Handles the section debug menu for the current flip page and a tapped item view. Depending on
 * the choice index, it re-runs grouping for the current group, prints layout scores for the item,
 * forces a layout pass, opens a post layout picker, or shows debug info; any other index opens the
 * item action menu.
 */
package flipboard.gui.section;

import android.view.View;
import android.view.ViewGroup;

import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.gui.FlipboardToast;
import flipboard.gui.flip.GLFlipView;
import flipboard.gui.item.ItemBinder;
import flipboard.gui.section.item.PostItem;
import flipboard.model.ActivityTarget;
import flipboard.model.FeedItem;
import flipboard.model.LayoutSlot;
import flipboard.util.AndroidUtil;
import flipboard.util.SocialHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class SectionDebugDialogListener extends AlertDialogListener {
    final SectionFragment section;
    final GLFlipView pager;
    final View itemView;

    SectionDebugDialogListener(SectionFragment section, GLFlipView pager, View itemView) {
        this.section = section;
        this.pager = pager;
        this.itemView = itemView;
    }

    @Override
    public final void onItemClick(android.support.v4.app.DialogFragment dialog, int which) {
        // The pager's current index is used directly as an index into section.groups, so pages and
        // groups must stay in the same order.
        int index = pager.getCurrentViewIndex();
        Group group = section.groups.get(index);
        if (which == 0) {
            List<Group> fakeViews;
            // The groups before the current one are passed as context, and at index 0 that list is
            // empty; subList is a view of section.groups, not a copy.
            if (index > 0) {
                fakeViews = section.groups.subList(0, index);
            } else {
                fakeViews = Collections.emptyList();
            }
            List emptyGroups = Collections.EMPTY_LIST;
            List coverGroup;
            if (group.cover != null) {
                coverGroup = Collections.singletonList(group.cover);
            } else {
                coverGroup = emptyGroups;
            }
            // The items are copied into a new list, so createGroup works on its own list instead
            // of the group's.
            section.createGroup(new ArrayList<FeedItem>(group.items), fakeViews, coverGroup, section.getPageWidth(), section.getPageHeight(), true);
        } else if (which == 1) {
            //check item score
            FeedItem item = (FeedItem) itemView.getTag();
            // An item not found in the group returns without printing; otherwise its position
            // selects the matching slot of the current layout.
            int position = group.items.indexOf(item);
            if (position < 0) {
                return;
            }

            LayoutSlot slot = group.layout.getSlots(true).get(position);

            //find what is the current score
            System.out.println("current score: " + Group.computeScore(pager.getWidth(), pager.getHeight(), slot, section.section, item, true));

            //find score on 1-up
            LayoutSlot onlySlot = section.getBackupLayout().getSlots(true).get(0);

            // Both scores use the pager's size, the section and the item, so the slot is the only
            // thing that differs between the two printed values.
            System.out.println("1up score: " + Group.computeScore(pager.getWidth(), pager.getHeight(), onlySlot, section.section, item, true));
        } else if (which == 2) {
            //force a layout pass
            ViewGroup pageView = (ViewGroup) pager.getCurrentView();
            // forceLayout only marks a view as needing layout, so the page and its children are
            // marked first and requestLayout then starts the pass.
            pageView.forceLayout();
            AndroidUtil.forEachChild(pageView, new ForceLayoutCallback(this));

            //now actually request the layout
            pageView.requestLayout();
            pageView.invalidate();
        } else if (which == 3) {
            //force the current post item to a different layout
            if (itemView instanceof PostItem && FlipboardApplication.instance.isPhone()) {
                OptionsDialogFragment fragment = new OptionsDialogFragment();
                // The label order must match the which values in PostLayoutPickListener, where
                // index 5 is Reset.
                fragment.items = new String[]{"Image top",
                        "Image right", "Image right (full height)",
                        "Full bleed", "No Image", "Reset"};
                fragment.listener = new PostLayoutPickListener(this);
                fragment.show(section.getActivity().getSupportFragmentManager(), "debug_pick_layout");
            } else {
                FlipboardToast.showFailure(SectionFragment.getHostActivity(section), "Sorry, only works for post items and phone");
            }
        } else if (which == 4) {
            SectionFragment.showDebugInfo(section);

        } else {
            // Any other which value ends up here, and itemView must be an ItemBinder for this cast
            // to succeed.
            SocialHelper.showItemActionMenu((FlipboardActivity) section.getActivity(), section.section, ((ItemBinder) itemView).getItem(), ActivityTarget.layout);
        }
    }
}
