package flipboard.service;

import flipboard.util.Stringer;

/**
 * Maps each queued PendingRequest to its feed id for the sections parameter. Any other element
 * type throws ClassCastException.
 */
final class SectionPageKeyMapper implements Stringer {
    /** The owner FeedUpdateTask. */
    final FeedUpdateTask owner;
    
	/** Sole constructor.
	 * @param outer the outer FeedUpdateTask object to access.
	 */
	SectionPageKeyMapper(final FeedUpdateTask outer) {
		owner = outer;
	}
	
	@Override
	public String convert(Object item) {
		return ((PendingRequest)item).section.getFeedId();
	}
}
