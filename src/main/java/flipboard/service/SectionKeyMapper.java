package flipboard.service;

import flipboard.util.Stringer;

/**
 * Maps each cover Section to its feed id for the coverSections parameter. Elements must be
 * Sections.
 */
final class SectionKeyMapper implements Stringer {
    /** The owner FeedUpdateTask. */
    final FeedUpdateTask owner;
    
	/** Sole constructor.
	 * @param outer the outer FeedUpdateTask object to access.
	 */
	SectionKeyMapper(final FeedUpdateTask outer) {
		owner = outer;
	}
	
	@Override
	public String convert(Object item) {
		return ((Section) item).getFeedId();
	}
}
