package flipboard.gui.section;

/**
 * Told by the contributors dialog that the contributors of the magazine changed: the pages are
 * refreshed from the section.
 */
final class ContributorsChangedListener implements ContributorsChangeListener {
    final SectionFragment fragment;

    ContributorsChangedListener(SectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged() {
        fragment.refreshSection();
    }
}
