/*
 * Lazily indexes a Picture's non-empty url fields by ImageSize, inserting in the order S, M, L, XL
 * so that Picture can walk the tiers from smallest to largest and read off the largest one
 * present. Every reader calls load first. load runs once under the object's lock, and later
 * changes to the picture's urls are not picked up.
 */
package flipboard.model;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

final class AvailabilityMap {
	Map<ImageSize, String> urls;
	final Picture picture;
	private ImageSize firstKey;
	ImageSize lastKey;
	private boolean loaded;

	/**
	 * Runs only once: loaded stays true afterwards, so a picture that had no urls at that point
	 * stays empty.
	 */
	final synchronized void load() {
		if (!this.loaded) {
			this.urls.clear();
			if (!TextUtils.isEmpty(this.picture.originalUrl)) {
				put(ImageSize.S, this.picture.originalUrl);
			}
			if (!TextUtils.isEmpty(this.picture.largeUrl)) {
				put(ImageSize.M, this.picture.largeUrl);
			}
			if (!TextUtils.isEmpty(this.picture.mediumUrl)) {
				put(ImageSize.L, this.picture.mediumUrl);
			}
			if (!TextUtils.isEmpty(this.picture.smallUrl)) {
				put(ImageSize.XL, this.picture.smallUrl);
			}
			this.loaded = true;
		}
	}

	/**
	 * lastKey ends up as the last size added, which load's order makes the largest tier present.
	 */
	private void put(ImageSize imageSize, String url) {
		if (this.urls.isEmpty()) {
			this.firstKey = imageSize;
		}
		this.lastKey = imageSize;
		this.urls.put(imageSize, url);
	}

	AvailabilityMap(Picture picture) {
		this.picture = picture;
		this.urls = new LinkedHashMap(ImageSize.values().length);
		this.loaded = false;
	}

	boolean isEmpty() {
		load();
		return this.urls.size() <= 0;
	}

	final String getUrl(ImageSize imageSize) {
		load();
		return this.urls.get(imageSize);
	}

	public final String toString() {
		return new StringBuilder("availabilityMap=").append(getUrl(ImageSize.S) == null ? '-' : 'S').append(getUrl(ImageSize.M) == null ? '-' : 'M').append(getUrl(ImageSize.L) == null ? '-' : 'L').append(getUrl(ImageSize.XL) == null ? '-' : 'X').toString();
	}
}
