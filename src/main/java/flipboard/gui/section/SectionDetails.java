package flipboard.gui.section;

import flipboard.model.FeedItem2;

public final class SectionDetails {
	public String sectionId;
	public String imageUrl;
	/**
	 * Both indices start at -1 until an index is assigned.
	 */
	public int selectedIndex=-1;
	public int previousIndex=-1;
	String title;
	String subtitle;
	final FeedItem2 section;

	public SectionDetails(FeedItem2 feedItem) {
		section = feedItem;
	}
}
