/*
 * Puts the profile group at the front of the section: it inserts the group at index 0, builds its
 * page with the add button hidden, and adds that page as flippable view 0, so groups and pages
 * stay in the same order.
 */
package flipboard.gui.section;

final class InsertViewRunnable implements Runnable {
    final SectionFragment section;

    InsertViewRunnable(SectionFragment section) {
        this.section = section;
    }

    @Override
    public final void run() {
        section.insertGroup(0, section.profileGroup);
        SectionPageView sectionPageView = SectionFragment.buildPage(section, section.profileGroup);
        sectionPageView.hideAddButton();
        section.getFlipView().addFlippableView(0, sectionPageView);
    }
}
