package flipboard.activities;

/**
 * Type of SectionTabletActivity.listener, an observer of the section screen.
 */
public interface SectionTabletListener {
}
