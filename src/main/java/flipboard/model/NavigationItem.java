/*
 * A navigation row of type 7, built from a Section or a Magazine, or left Undefined. The Section
 * form marks the row AccountHome, with the signed-in account's name as subtitle, when the section
 * is the home of a service the user has an account for. Otherwise it is a GeneralSection subtitled
 * with the feed title.
 */
package flipboard.model;

import flipboard.service.AccountType;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

public class NavigationItem extends RemoteItem {
    // Set by ConfigParser from the keys the server sends.
    public boolean enumerated;
    public String icon;
    public String sectionImageUrl;
    public boolean isFavicon;
    public String sectionTitle;
    public boolean showLogotypeImage;
    public String titleSuffix;
    public int unreadCount;
    public boolean verified;
	public float width;
	public float height;
	public String color;
	public transient AccountType type;
	public float opacity;
	public long createdAt;
	public String categoryList;
	public String version;
	public String message;
	public String backgroundColor;
	public boolean isDisabled;
	public long updatedAt;
	public String logoUrl;
	/**
	 * For search rows: the text searched for.
	 */
	public String query;
	
	@Override
	public int getType() {
		return 7;
	}

	public NavigationItem() {
		this.type = AccountType.Undefined;
	}

	/**
	 * payload, itemId and titleOverride come from the section's remote id, title and image url,
	 * and are set before meta is examined.
	 */
	public NavigationItem(Section section) {
		this.type = AccountType.GeneralSection;
		this.payload = section.meta.remoteId;
		this.itemId = section.getTitle();
		this.titleOverride = section.getImageUrl();
		Feed feed = section.meta;

		if (feed != null) {
			// the account's own home section shows the account name
			boolean isAccountHome = section.meta != null && section.meta.service != null && section.meta.service.equals(section.meta.remoteId) && section.getSectionsManager().hasAccount(section.meta.service);

			// Home means the section's service string equals its remote id, for example both "x",
			// and the sections manager holds an account for that service.
			if (isAccountHome) {
				this.subtitle = FlipboardManager.instance.currentUser.getAccount(section.meta.service).info.name;
				this.type = AccountType.AccountHome;
			} else {
				this.subtitle = feed.title;
			}
			this.title = feed.description;
			this.label = feed.service;
		}
	}

	public NavigationItem(Magazine magazine) {
		this.type = AccountType.Magazine;
		this.payload = magazine.canonicalUrl;
		this.itemId = magazine.title2;
		this.titleOverride = magazine.getImageUrl();
		this.subtitle = magazine.description;
	}
}
