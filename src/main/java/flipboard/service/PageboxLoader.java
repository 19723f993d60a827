package flipboard.service;

/**
 * Loads the items of a pagebox, a sidebar group shown as pages of its own. Grid pageboxes are
 * given none (SectionFragment).
 */
public interface PageboxLoader {
}
