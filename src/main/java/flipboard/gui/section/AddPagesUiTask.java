/*
 * Inserts a batch built by AddPagesTask into the flip view on the main thread, then finishes the
 * add-pages cycle. Each page is bound and added to the flipper, its group is inserted into the
 * fragment, and its items are removed from the task's item list. Afterwards the running flag is
 * cleared, the position is optionally reset, ads and further fetching are triggered, a refresh
 * page may be appended, and an empty section marks its loading page as having no content. While
 * flips are animating it inserts at most one page per pass and reposts itself.
 */
package flipboard.gui.section;

import flipboard.gui.flip.FlipTransitionViews;
import flipboard.gui.flip.FlipViewEvent;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.util.FlipLog;

import java.util.LinkedList;
import java.util.List;

final class AddPagesUiTask implements Runnable {
    final AddPagesTask task;
    final List newGroups;
    final LinkedList newPages;

    AddPagesUiTask(AddPagesTask task, List newGroups, LinkedList newPages) {
        this.task = task;
        this.newGroups = newGroups;
        this.newPages = newPages;
    }

    @Override
    public final void run() {
        // Appended batches start after the existing groups, for example at index 10 when 10 groups
        // exist. keepAdding batches are prepended at 0, or at 1 when a synthetic profile page must
        // stay first.
        int startPageNum = !task.keepAdding ? task.fragment.groups.size() : 0;
        if (SectionFragment.hasFirstPageItemType(task.fragment, "synthetic-client-profile-page") && task.keepAdding) {
            startPageNum = 1;
        }
        FlipTransitionViews flipper = task.fragment.getFlipView();
        if (flipper != null) {
            if (!newGroups.isEmpty()) {
                // While a flip is running, add at most one page and try again later
                if (flipper.getRunningFlips() > 0) {
                    // A page is only inserted mid-flip when the flipper shows its last page;
                    // otherwise nothing is added on this pass.
                    if (flipper.getCurrentViewIndex() == flipper.getNumberOfPages() - 1) {
                        SectionPageView page = (SectionPageView) newPages.removeFirst();
                        preparePage(flipper, startPageNum, page);
                        Group group = (Group) newGroups.remove(0);
                        task.fragment.insertGroup(startPageNum, group);
                        removeGroupItems(group);
                        task.fragment.setScrubberPageCount(task.fragment.groups.size());
                        if (task.keepAdding) {
                            SectionFragment sectionFragment = task.fragment;
                            sectionFragment.currentViewIndex++;
                            task.fragment.setScrubberPosition(task.fragment.currentViewIndex);
                        }
                        for (FlipViewEvent event : flipper.getFlippableViews()) {
                            event.notifyListeners();
                        }
                        flipper.scheduleTextureCheck(200);
                    }
                    // The same task is reposted after 200 ms with the shortened lists, so a batch
                    // drains one page per pass until no flip is running.
                    FlipboardManager.instance.postDelayedToMain(200L, this);
                    return;
                }
                for (Group group : (List<Group>) newGroups) {
                    preparePage(flipper, startPageNum, (SectionPageView) newPages.removeFirst());
                    task.fragment.insertGroup(startPageNum, group);
                    removeGroupItems(group);
                    startPageNum++;
                }
                task.fragment.setScrubberPageCount(task.fragment.groups.size());
                // For profile sections the index shifts only when the position after the inserted
                // pages is not past it. Three pages inserted from 1 leave startPageNum at 4, so a
                // current index of 2 stays unchanged while 5 becomes 8.
                if (task.keepAdding && (!task.fragment.section.isProfile() || startPageNum <= task.fragment.currentViewIndex)) {
                    SectionFragment sectionFragment = task.fragment;
                    sectionFragment.currentViewIndex += newGroups.size();
                    task.fragment.setScrubberPosition(task.fragment.currentViewIndex);
                }
                for (FlipViewEvent event : flipper.getFlippableViews()) {
                    event.notifyListeners();
                }
                flipper.scheduleTextureCheck(0);
            }
            // getAndSet clears the flag that AddPagesTask left set, and a warning is logged if it
            // was already clear.
            if (!task.fragment.addPagesRunning.getAndSet(false)) {
                FlipLog.MAIN.warn("Oops: just done updating, but according to the boolean we weren't updating at all.");
            }
            task.fragment.checkPageCount("adding pages");
            // A reset returns both the flipper and the fragment to page 0, with or without
            // animation.
            if (task.resetPosition) {
                if (task.animateReset) {
                    flipper.flipToPage(0, true);
                } else {
                    flipper.setCurrentViewIndex(0);
                }
                task.fragment.setCurrentViewIndex(0);
            }
            task.fragment.tryCreateAndInsertAdPage(task.fragment.adsService);
            task.fragment.fetchMoreIfNeeded();
            SectionFragment sectionFragment;
            if (task.fragment.section.actionRefresh || (task.fragment.hasPrependedItems && task.fragment.section.isEndOfFeed() && task.fragment.ungroupedItems.isEmpty())) {
                task.fragment.section.log.append("* SectionFragment.addPages runOnUIThread() section.actionRefresh || (hasNewContentAtStart && section.isEOF() && ungroupedItems.isEmpty()) == true\n");
                // The refresh page is appended only when the flip view, its view list and its last
                // page's child all exist and no such page has been added yet; markPageAdded then
                // blocks a second one.
                if (!(task.fragment.flipView == null || task.fragment.flipView.getFlippableViews() == null || task.fragment.flipView.getFlippableViews().get(task.fragment.flipView.getFlippableViews().size() - 1).getChild() == null || task.fragment.pageAdded)) {
                    task.fragment.tryNukeOldPages();
                    FeedItem refreshCoverItem = new FeedItem();
                    refreshCoverItem.itemType = "synthetic-action-refresh";
                    refreshCoverItem.title = "synthetic-action-refresh";
                    sectionFragment = task.fragment;
                    Group refreshGroup = new Group(task.fragment.section, task.fragment.getBackupLayout(), refreshCoverItem, false);
                    sectionFragment.addGroup(refreshGroup);
                    SectionPageView refreshPage = task.fragment.createPage(task.fragment.flipView.getContext(), refreshGroup);
                    refreshPage.setSection(task.fragment.section);
                    refreshPage.setScrubber(task.fragment.scrubber);
                    task.fragment.flipView.addFlippableView(-1, refreshPage);
                    SectionFragment.markPageAdded(task.fragment);
                }
            } else {
                task.fragment.section.log.append("SectionFragment.addPages runOnUIThread() section.actionRefresh || (hasNewContentAtStart && section.isEOF() && ungroupedItems.isEmpty()) == false\n");
            }
            // An empty section turns its loading page into a no-content page. The exception is
            // profile feeds when no promotion should be shown, where the loading page is left as
            // it is.
            if (task.fragment.groups.isEmpty() && task.fragment.loadingPage != null) {
                if ("profile".equals(task.fragment.section.state.feedType)) {
                    FlipboardManager flipboardManager = FlipboardManager.instance;
                    if (!FlipboardManager.shouldShowPromotion()) {
                        return;
                    }
                }
                task.fragment.loadingPage.setNoContent();
                task.fragment.section.log.append("SectionFragment.addPages runOnUIThread() loadingPage.setNoContent() was called\n");
                return;
            }
            return;
        }
        // Without a flip view nothing is inserted, and the running flag is cleared so adding can
        // start again.
        task.fragment.section.log.clear();
        task.fragment.section.log.append("Flipper was null when trying to add newly created pages");
        task.fragment.addPagesRunning.set(false);
    }

    /**
     * Removes a placed group's content from the task's item list: first its franchise item, then
     * either its header title alone or every item, with list items expanding to their children.
     * Its sidebar group is also removed from the fragment's pending sidebar groups.
     */
    private void removeGroupItems(Group group) {
        FlipboardManager flipboardManager = task.fragment.service;
        FlipboardManager.logUIThreadCheck("SectionFragment:removeItemsForGroup");
        if (group.franchise != null) {
            this.task.itemList.remove(group.franchise.item);
        }
        if (group.headerInfo == null || group.headerInfo.title == null) {
            for (FeedItem item : group.items) {
                if ("list".equals(item.itemType)) {
                    this.task.itemList.removeAll(item.childItems);
                } else {
                    this.task.itemList.remove(item);
                }
            }
        } else {
            this.task.itemList.remove(group.headerInfo.title);
        }
        if (group.sidebarGroup != null) {
            task.fragment.sidebarGroups.remove(group.sidebarGroup);
        }
    }

    /**
     * Binds the scrubber, the third-party flag, the section and the items before the page enters
     * the flipper at pageNum. It then marks the resulting flip event as featured for featured
     * groups.
     */
    private void preparePage(FlipTransitionViews flipper, int pageNum, SectionPageView page) {
        page.setScrubber(task.fragment.scrubber);
        page.setIsOpenedFromThirdParty(task.fragment.launchedFromThirdParty);
        page.setSection(task.fragment.section);
        page.bindItems();
        FlipViewEvent event = flipper.addFlippableView(pageNum, page);
        if (page.group.isFeatured()) {
            event.featured = true;
        }
    }
}
