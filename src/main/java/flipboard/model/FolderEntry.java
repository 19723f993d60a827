package flipboard.model;

import java.util.List;

/**
 * Folder row type 8; header entries are expanded by FolderList.flatten.
 */
public class FolderEntry extends RemoteItem {
    // Set by ConfigParser from the keys the server sends.
    public boolean enumerated;
    public String icon;
    public String sectionImageUrl;
    public boolean isFavicon;
    public String remoteId;
    public String sectionTitle;
    public boolean showLogotypeImage;
    public String titleSuffix;
    public int unreadCount;
    public boolean verified;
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
	public final List<ContentDrawerListItem> getChildren() {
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
