/*
 * Describes an image by its url variants, pixel size and tag string, and chooses which url to
 * load. Tag checks drive crop decisions and an optional focus point. AvailabilityMap sorts the
 * non-empty urls into ImageSize tiers. getUrlForSize walks those tiers from smallest to largest,
 * comparing them with scaled sizes it computes once from width and height, and records debugText
 * as a side effect.
 */
package flipboard.model;

import android.graphics.PointF;

import flipboard.service.FlipboardManager;
import flipboard.util.FlipLog;

import java.util.Iterator;
import java.util.Map;

public final class Picture extends BaseModel {
	public String originalUrl;
	public String smallUrl;
	public String mediumUrl;
	public String largeUrl;
	public String thumbUrl;
	public String fallbackUrl;
	public String tags;
	public String miniUrl;
	public int width;
	public int height;
	public final int area() {
		return this.width * this.height;
	}

	public final boolean isGraphic() {
		return this.tags != null && this.tags.contains("graphic");
	}

	public final boolean isNoCrop() {
		return this.tags != null && this.tags.contains("nocrop");
	}

	/**
	 * Substring checks: null tags allow cropping, and tags containing graphic, tiny or nocrop
	 * anywhere forbid it.
	 */
	public final boolean isCroppable() {
		return this.tags == null || !(this.tags.contains("graphic") || this.tags.contains("tiny") || this.tags.contains("nocrop"));
	}

	private transient PointF focusPoint;
	/**
	 * Cached after the first successful parse. A NumberFormatException is logged and leaves the
	 * point null, so the next call parses again. The result is a fraction of the image size:
	 * focus-120-80 on a 240x160 image gives (0.5, 0.5).
	 */
	public final PointF getFocusPoint() {
		if (this.focusPoint != null) {
			return this.focusPoint;
		}
		if (this.tags == null) {
			return null;
		}
		// tag format: focus-<x>-<y>, optionally followed by a comma
		int start = this.tags.indexOf("focus-");
		if (start >= 0) {
			try {
				int dashIndex = this.tags.indexOf(45, start + 6);
				int commaIndex = this.tags.indexOf(44, dashIndex + 1);
				this.focusPoint = new PointF(((float) Integer.valueOf(this.tags.substring(start + 6, dashIndex)).intValue()) / ((float) this.width), ((float) Integer.valueOf(this.tags.substring(dashIndex + 1, commaIndex < 0 ? this.tags.length() : commaIndex)).intValue()) / ((float) this.height));
			} catch (NumberFormatException e) {
				FlipLog.MAIN.warn(e);
			}
		}
		return this.focusPoint;
	}

	/**
	 * Built with this picture in the field initialiser; it reads the urls only when first queried.
	 */
	transient AvailabilityMap availability = new AvailabilityMap(this);
	/**
	 * These stay -1 until getUrlForSize computes the scaled tier sizes. sizesComputed then blocks
	 * any recomputation, so later width or height changes are not reflected.
	 */
	private transient int smallWidth = -1;
	private transient int smallHeight = -1;
	private transient int mediumWidth = -1;
	private transient int mediumHeight = -1;
	private transient int largeWidth = -1;
	private transient int largeHeight = -1;
	private transient boolean sizesComputed = false;
	public transient String debugText = "N/A";

	/**
	 * The largest tier present, or NA when no url is set.
	 */
	private ImageSize currentAvailability() {
		this.availability.load();
		return this.availability.lastKey == null ? ImageSize.NA : this.availability.lastKey;
	}

	/**
	 * True when a tier above S holds a url; NA, or S alone, gives false.
	 */
	public final boolean isLargerThanSmall() {
		return currentAvailability().compareTo(ImageSize.S) > 0;
	}

	/**
	 * Prefers large, then medium, then original; small and thumb urls are never returned.
	 */
	public final String getBestUrl() {
		String url = null;
		if (this.largeUrl != null) {
			url = this.largeUrl;
		} else if (this.mediumUrl != null) {
			url = this.mediumUrl;
		} else if (this.originalUrl != null) {
			url = this.originalUrl;
		}
		return url;
	}

	/**
	 * For example, 1200x800 gives 1.5; a zero or negative size gives 0.
	 */
	public final float aspectRatio() {
		return (this.width <= 0 || this.height <= 0) ? 0.0f : (1.0f * ((float) this.width)) / ((float) this.height);
	}

	/**
	 * Returns the url of the smallest tier whose scaled size covers minWidth by minHeight. Failing
	 * that it returns the largest tier present, or null when there are no urls.
	 */
	public final String getUrlForSize(int minWidth, int minHeight) {
		ImageSize currentAvailability;
		String url;
		if (this.availability.isEmpty()) {
			currentAvailability = ImageSize.NA;
			url = null;
		} else {
			this.availability.load();
			// pick the first available size that covers the requested dimensions
			Iterator<Map.Entry<ImageSize, String>> it = this.availability.urls.entrySet().iterator();
			while (true) {
				if (!it.hasNext()) {
					currentAvailability = ImageSize.NA;
					url = null;
					break;
				}
				Map.Entry<ImageSize, String> entry = it.next();
				ImageSize candidate = entry.getKey();
				if (!this.sizesComputed) {
					// Each tier scales the image to fit a 240, 500 or 1024 pixel box without
					// enlarging it, rounding to nearest. For example, 1200x800 gives 240x160,
					// 500x333 and 1024x683.
					float min = Math.min(240.0f / ((float) this.width), 240.0f / ((float) this.height));
					if (min >= 1.0f) {
						this.smallWidth = this.width;
						this.smallHeight = this.height;
					} else {
						this.smallWidth = (int) ((((float) this.width) * min) + 0.5f);
						this.smallHeight = (int) ((min * ((float) this.height)) + 0.5f);
					}
					float mediumScale = Math.min(500.0f / ((float) this.width), 500.0f / ((float) this.height));
					if (mediumScale >= 1.0f) {
						this.mediumWidth = this.width;
						this.mediumHeight = this.height;
					} else {
						this.mediumWidth = (int) ((((float) this.width) * mediumScale) + 0.5f);
						this.mediumHeight = (int) ((mediumScale * ((float) this.height)) + 0.5f);
					}
					float largeScale = Math.min(1024.0f / ((float) this.width), 1024.0f / ((float) this.height));
					if (largeScale >= 1.0f) {
						this.largeWidth = this.width;
						this.largeHeight = this.height;
					} else {
						this.largeWidth = (int) ((((float) this.width) * largeScale) + 0.5f);
						this.largeHeight = (int) ((largeScale * ((float) this.height)) + 0.5f);
					}
					this.sizesComputed = true;
				}
				boolean fits = true;
				// XL has no case, so it always fits. With S and M present, a 400x300 request on
				// the 1200x800 image skips S at 240x160 and takes M.
				switch (candidate.ordinal()) {
					case 1:
						fits = this.smallWidth >= minWidth && this.smallHeight >= minHeight;
						break;
					case 2:
						fits = this.mediumWidth >= minWidth && this.mediumHeight >= minHeight;
						break;
					case 3:
						fits = this.largeWidth >= minWidth && this.largeHeight >= minHeight;
						break;
				}
				if (fits) {
					url = entry.getValue();
					currentAvailability = candidate;
					break;
				}
			}
			// Reached only when no tier fitted, which requires XL to be absent; falls back to the
			// largest tier present.
			if (url == null) {
				currentAvailability = currentAvailability();
				url = this.availability.getUrl(currentAvailability);
			}
		}
		// While isLoggingOut is set, debugText lists the original size and each tier's scaled size
		// and marks the chosen tier with ">"; otherwise it is cleared.
		if (!FlipboardManager.instance.isLoggingOut) {
			this.debugText = "";
		} else if (url == null) {
			this.debugText = "N/A\n";
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append("O: ").append(this.width).append("x").append(this.height).append("\n");
			sb.append(currentAvailability == ImageSize.S ? " > " : "    ").append(ImageSize.S.name()).append(": ");
			sb.append(this.originalUrl == null ? "N/A\n" : this.smallWidth + "x" + this.smallHeight + "\n");
			sb.append(currentAvailability == ImageSize.M ? " > " : "    ").append(ImageSize.M.name()).append(": ");
			sb.append(this.largeUrl == null ? "N/A\n" : this.mediumWidth + "x" + this.mediumHeight + "\n");
			sb.append(currentAvailability == ImageSize.L ? " > " : "    ").append(ImageSize.L.name()).append(": ");
			sb.append(this.mediumUrl == null ? "N/A\n" : this.largeWidth + "x" + this.largeHeight + "\n");
			if (currentAvailability == ImageSize.XL) {
				sb.append(" > ").append(ImageSize.XL.name());
			}
			this.debugText = sb.toString();
		}
		return url;
	}

	/**
	 * Uses a different order from getBestUrl: original, then thumb, large, medium and small; null
	 * when all are unset.
	 */
	public final String getDefaultUrl() {
		String url;
		if (this.originalUrl != null) {
			url = this.originalUrl;
		} else if (this.thumbUrl != null) {
			url = this.thumbUrl;
		} else if (this.largeUrl != null) {
			url = this.largeUrl;
		} else if (this.mediumUrl != null) {
			url = this.mediumUrl;
		} else {
			url = this.smallUrl;
		}
		return url;
	}

}
