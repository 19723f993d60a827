package flipboard.gui.personal;

/**
 * Subclasses supply the mapping from tab index to page index through getPageIndex.
 */
public abstract class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    /**
     * Return the index of the page the tab navigates to.
     */
    public abstract int getPageIndex(int tabIndex);

    public TabPagerAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);
    }
}
