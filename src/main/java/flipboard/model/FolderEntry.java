package flipboard.model;

import java.util.List;

/**
 * Folder row type 8; header entries are expanded by FolderList.flatten.
 */
public class FolderEntry extends RemoteItem {
	public boolean isHeader;
	public String key;
	public boolean selectable;
	public String subtitle3;
	public Picture picture;
	public List<FolderEntry> children2;
	public Author settings;
	public String title4;
	public boolean expandable;
	public boolean isPinned;
	public ConfigBrick action;


	/**
	 * Flattened once and cached. Later changes to children2 are not reflected.
	 */
	public final List<FeedItem> getChildren() {
		if (this.children == null && this.children2 != null) {
			this.children = FolderList.flatten(this.children2);
		}
		return this.children;
	}

	/**
	 * A non-null key also counts as having children.
	 */
	public final boolean hasChildren() {
		return super.hasChildren() || this.key != null;
	}

	public final int getType() {
		return 8;
	}

	public final boolean isPromoted() {
		return this.expandable;
	}

	public final boolean isSponsored() {
		return this.selectable;
	}

}
