/*
 * A titled, keyed group of ContentSection entries.
 */
package flipboard.model;

import java.util.List;

public final class Group {
	public String title;
	public String key;
	public List<ContentSection> items;
}
