/*
 * A drawer folder listing whose entries are turned into one flat list for display.
 */
package flipboard.model;

import java.util.ArrayList;
import java.util.List;

public final class FolderList extends FlapResult {
	public String title;
	public List<FolderEntry> fallbackChildren;
	public List<FolderEntry> children;

	/**
	 * Uses children when it is non-null, else fallbackChildren; when both are null the result is
	 * an empty list.
	 */
	public final List<ContentDrawerListItem> getItems() {
		return flatten(this.children != null ? this.children : this.fallbackChildren);
	}

	/** Replaces header entries by a title item followed by their children. */
	public static List<ContentDrawerListItem> flatten(List<FolderEntry> list) {
		// A null list gives an empty list.
		List<ContentDrawerListItem> flattened = new ArrayList<ContentDrawerListItem>(list != null ? list.size() : 0);
		if (list != null) {
			for (ContentDrawerListItem feedItem : list) {
				// Each header becomes a SizedItem carrying its title, followed by its children,
				// which FolderEntry.getChildren has flattened already. For example, [A, H], where
				// H is a header holding B and C, gives [A, H's title item, B, C].
				if ((feedItem instanceof FolderEntry) && ((FolderEntry) feedItem).isHeader) {
					flattened.add(new SizedItem(String.valueOf(feedItem.getTitle()), null));
					if (feedItem.getChildren() != null) {
						flattened.addAll(feedItem.getChildren());
					}
				} else {
					flattened.add(feedItem);
				}
			}
		}
		return flattened;
	}
}
