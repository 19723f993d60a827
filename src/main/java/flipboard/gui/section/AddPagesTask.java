/*
 * Builds the next batch of page groups and page views from a working copy of feed items, then
 * hands them to AddPagesUiTask on the main thread for insertion. When no groups come before the
 * batch, a title page is made first, either from the section cover or from a prebuilt first cover
 * group. Items are taken from the front of itemsCopy: plain items go through createGroup and group
 * items expand into franchise groups. The fragment's addPagesRunning flag is left set for the UI
 * task to clear, except when the activity is gone.
 */
package flipboard.gui.section;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class AddPagesTask implements Runnable {
    final SectionFragment fragment;
    /**
     * Target page count per batch when keepAdding is false; the title page is not counted.
     */
    final int pageBatchSize = 5;
    /**
     * Working list consumed from the front; it is also reordered and loses the cover item.
     */
    final ArrayList itemsCopy;
    /**
     * Groups already built, extended with each new group and passed to the grouping calls.
     */
    final List precedingGroups;
    final boolean keepAdding;
    final ArrayList ungroupedItems;
    final boolean resetPosition;
    final boolean animateReset;
    /**
     * List that AddPagesUiTask removes placed items from.
     */
    final List itemList;

    AddPagesTask(SectionFragment fragment, ArrayList itemsCopy, List precedingGroups, boolean keepAdding, ArrayList ungroupedItems, boolean resetPosition, boolean animateReset, List itemList) {
        this.fragment = fragment;
        this.itemsCopy = itemsCopy;
        this.precedingGroups = precedingGroups;
        this.keepAdding = keepAdding;
        this.ungroupedItems = ungroupedItems;
        this.resetPosition = resetPosition;
        this.animateReset = animateReset;
        this.itemList = itemList;
    }

    @Override
    public final void run() {
        SectionPageView titlePage = null;
        FlipboardActivity activity = (FlipboardActivity) fragment.getActivity();
        if (activity != null) {
            List newGroups = new ArrayList(pageBatchSize);
            LinkedList newPages = new LinkedList();
            Group group;
            // Featured items are moved to the front before any grouping.
            fragment.orderFeaturedItemsFirst(itemsCopy);
            if (precedingGroups.isEmpty()) {
                fragment.section.log.clear();
                fragment.section.log.append("SectionFragment.addPages precedingGroups is empty\n");
                if (fragment.section.hasCover()) {
                    fragment.section.log.append("SectionFragment.addPages section.hasCover() is true\n");
                    fragment.coverItem = fragment.section.coverItem;
                    group = new Group(fragment.section, fragment.getBackupLayout(), fragment.coverItem, true);
                    // The cover is removed from the working list so it is not placed again on a
                    // content page.
                    itemsCopy.remove(fragment.coverItem);
                    titlePage = fragment.createPage(fragment.getActivity(), group);
                    titlePage.showCoverHeader();
                    if (fragment.section.isPublic()) {
                        titlePage.enableShareItem();
                    }
                    titlePage.updateMagazineMenu(fragment.section);
                } else if (fragment.feedFirstCoverGroup != null) {
                    group = fragment.feedFirstCoverGroup;
                    titlePage = fragment.createPage(activity, group);
                } else {
                    group = null;
                }
                // With no cover and no first cover group, no title page is made and content starts
                // the batch.
                if (titlePage != null) {
                    newGroups.add(group);
                    precedingGroups.add(group);
                    newPages.add(titlePage);
                }
            }
            int createdPageCount = 0;
            // Without keepAdding the loop ends once five pages are counted. A group item counts as
            // its franchise groups plus one, so two plain pages followed by a franchise of three
            // bring the count to six. With keepAdding the loop runs until the items run out or
            // grouping fails.
            while (createdPageCount < pageBatchSize || keepAdding) {
                if (itemsCopy.isEmpty()) {
                    fragment.section.log.append("SectionFragment.addPages itemsCopy is empty\n");
                    break;
                } else if (itemsCopy.get(0) == null || !((FeedItem) itemsCopy.get(0)).isGroup()) {
                    group = fragment.createGroup(itemsCopy, precedingGroups, ungroupedItems, fragment.getPageWidth(), fragment.getPageHeight(), fragment.section.isEndOfFeed() || itemsCopy.size() > 25);
                    // A null group ends the batch early and leaves the remaining items in the
                    // working list.
                    if (group == null) {
                        break;
                    }
                    fragment.section.log.append("SectionFragment.addPages itemsCopy.get(0) != null && itemsCopy.get(0).isGroup() == false \n");
                    fragment.section.log.append("SectionFragment.addPages group created \n");
                    newGroups.add(group);
                    precedingGroups.add(group);
                    newPages.add(fragment.createPage(activity, group));
                    createdPageCount++;
                } else {
                    fragment.section.log.append("SectionFragment.addPages itemsCopy.get(0) != null && itemsCopy.get(0).isGroup() == true \n");
                    List groups = SectionFragment.buildFranchiseGroups(fragment, (FeedItem) itemsCopy.get(0), precedingGroups, ungroupedItems);
                    if (!(groups == null || groups.isEmpty())) {
                        precedingGroups.addAll(groups);
                        newGroups.addAll(groups);
                        Iterator it = groups.iterator();
                        while (it.hasNext()) {
                            newPages.add(fragment.createPage(activity, (Group) it.next()));
                        }
                        createdPageCount += groups.size();
                    }
                    // The group item is consumed even when it yields no franchise groups.
                    itemsCopy.remove(0);
                    createdPageCount++;
                }
            }
            FlipboardManager.instance.runOnMainThread(new AddPagesUiTask(this, newGroups, newPages));
            return;
        }
        // Without an activity no pages are built, and the running flag is cleared here so a later
        // call can start.
        fragment.section.log.clear();
        fragment.section.log.append("Activity is null when creating pages");
        fragment.addPagesRunning.set(false);
    }
}
