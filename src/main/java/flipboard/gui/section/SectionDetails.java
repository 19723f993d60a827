/*
 * Plain holder pairing a feed item with its section id, image URL, title, subtitle and two
 * indexes.
 */
package flipboard.gui.section;

import flipboard.model.FeedItem;

public final class SectionDetails {
	public String sectionId;
	public String imageUrl;
	/**
	 * Both indexes start at -1 until something sets them.
	 */
	public int selectedIndex=-1;
	public int previousIndex=-1;
	String title;
	String subtitle;
	final FeedItem section;

	public SectionDetails(FeedItem feedItem) {
		section = feedItem;
	}
}
