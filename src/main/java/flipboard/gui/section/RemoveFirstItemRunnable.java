/*
 * Replaces the section's first group with the profile group. The old group 0 is removed before the
 * insert, and the new page, with its add button hidden, goes to swapFlippableView rather than
 * addFlippableView.
 */
package flipboard.gui.section;

final class RemoveFirstItemRunnable implements Runnable {
    final SectionFragment section;

    RemoveFirstItemRunnable(SectionFragment section) {
        this.section = section;
    }

    @Override
    public final void run() {
        section.groups.remove(0);
        section.insertGroup(0, section.profileGroup);

        SectionPageView pageView = SectionFragment.buildPage(section, section.profileGroup);
        pageView.hideAddButton();
        section.getFlipView().swapFlippableView(pageView);
    }
}
