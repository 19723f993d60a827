package flipboard.model;

import flipboard.json.JsonObject;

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
	public String categoryid;
	public Picture picture;
	public List<FolderEntry> items;
	public Author settings;
	public String type;
	public boolean expandable;
	public boolean isPinned;
	public ConfigBrick action;
	/**
	 * For share list entries: whether content can be shared to this target.
	 */
	public boolean shareable;


	/**
	 * Flattened once and cached. Later changes to items are not reflected.
	 */
	public final List<ContentDrawerListItem> getChildren() {
		if (this.children == null && this.items != null) {
			this.children = FolderList.flatten(this.items);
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

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * A share list entry as the account's share target settings keep it: its title, id and
	 * service.
	 */
	public final JsonObject asJson() {
		JsonObject json = new JsonObject();
		json.put("title", title);
		json.put("remoteid", remoteId);
		json.put("service", service);
		return json;
	}

	public final boolean isPromoted() {
		return this.expandable;
	}

	public final boolean isSponsored() {
		return this.selectable;
	}

}
