/*
 * Points at a section by feedKey and type; built from a Section or filled in field by field. Two
 * items are equal only when both type and feedKey are set and match ignoring case. hashCode folds
 * case the same way, so equal items share a hash, and it falls back to identity when either field
 * is missing.
 */
package flipboard.model;

import flipboard.service.Section;

public final class Item extends BaseModel {
	public String feedKey;
	public String feedTitle;
	public boolean isPublic;
	public boolean isHidden;
	public String shareUrl;
	public String sourceUrl;
	public String imageUrl;
	public Picture picture;
	public Picture coverImage;
	public String author;
	public String type;
	public String title;
	public String group;
	public String feedUrl;
	public String kind;
	public boolean isRead;
	public transient int position;
	public transient boolean cached;

	public Item() {
	}

	/**
	 * A fresh Item has no picture, so one is always created here, and only its largeUrl is set, to
	 * the section's image url.
	 */
	public Item(Section section, String type) {
		this.feedKey = section.meta.remoteId;
		this.feedTitle = section.getTitle();
		String imageUrl = section.getImageUrl();
		if (this.picture == null) {
			this.picture = new Picture();
		}
		this.picture.largeUrl = imageUrl;
		this.isPublic = section.meta.isPrivate;
		this.isHidden = section.isSynced();
		this.kind = section.meta.userId;
		this.imageUrl = section.getDescription();
		this.type = type;
		this.group = section.meta.service;
	}

	/**
	 * Shallow copy: it shares the picture and coverImage objects, while isRead, position and
	 * cached keep their defaults.
	 */
	public final Item copy() {
		Item item = new Item();
		item.type = this.type;
		item.group = this.group;
		item.feedKey = this.feedKey;
		item.feedTitle = this.feedTitle;
		item.title = this.title;
		item.author = this.author;
		item.sourceUrl = this.sourceUrl;
		item.shareUrl = this.shareUrl;
		item.isPublic = this.isPublic;
		item.feedUrl = this.feedUrl;
		item.kind = this.kind;
		item.picture = this.picture;
		item.coverImage = this.coverImage;
		item.imageUrl = this.imageUrl;
		item.isHidden = this.isHidden;
		return item;
	}

	/**
	 * False when feedKey is null, whatever key is passed; otherwise true on a case-sensitive
	 * mismatch.
	 */
	public final boolean differsFrom(String key) {
		return this.feedKey != null && !this.feedKey.equals(key);
	}

	/**
	 * The link's image: the "imageURL" the server sent (kept in author), else the picture's
	 * default url.
	 */
	public final String getImageUrl() {
		return this.author != null ? this.author : this.picture != null ? this.picture.getDefaultUrl() : null;
	}

	public final boolean isMagazine() {
		return this.type != null && this.type.equals("magazine");
	}

	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Item)) {
			return false;
		}
		Item item = (Item) obj;
		// An item with a null type or feedKey equals only itself.
		return (this.type != null && this.feedKey != null && this.type.equalsIgnoreCase(item.type) && this.feedKey.equalsIgnoreCase(item.feedKey));
	}

	public final int hashCode() {
		if (this.type == null || this.feedKey == null) {
			return System.identityHashCode(this);
		}
		return 31 * caseFoldHash(this.type) + caseFoldHash(this.feedKey);
	}

	/**
	 * Folds each char through upper case then lower case, matching how equalsIgnoreCase compares
	 * chars, so "Magazine" and "MAGAZINE" hash alike.
	 */
	private static int caseFoldHash(String s) {
		int h = 0;
		for (int i = 0; i < s.length(); i++) {
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
		}
		return h;
	}
}
