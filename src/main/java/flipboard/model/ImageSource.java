package flipboard.model;

import flipboard.util.StringUtils;

public final class ImageSource {
	public final long createdAt;
	private String largeUrl;
	private String mediumUrl;
	private String smallUrl;

	public ImageSource(String largeUrl, String mediumUrl, String smallUrl) {
		this.largeUrl = largeUrl;
		this.mediumUrl = mediumUrl;
		this.smallUrl = smallUrl;
		this.createdAt = System.currentTimeMillis();
	}

	/**
	 * Picks an image url suited to the given width. The large image is only
	 * used for widths of at least 800 or for gifs.
	 */
	public final String getUrlForWidth(int width) {
		// Examples: width 150 with a non-gif large URL gives smallUrl. Width 500 gives mediumUrl
		// if present. Width 900 gives largeUrl. Any width gives largeUrl when it is a gif.
		String candidate = null;
		String result;
		if (this.largeUrl != null) {
			result = StringUtils.detectMimeType(null, StringUtils.extractExtension(this.largeUrl));
			if ((result == null || !result.contains("gif")) && width < 800) {
				result = null;
			} else {
				String large = this.largeUrl;
				candidate = large;
			}
		}
		if (width <= 200 || candidate != null) {
			result = candidate;
		} else if (this.mediumUrl != null) {
			result = this.mediumUrl;
		} else if (this.smallUrl != null) {
			result = this.smallUrl;
		} else {
			result = this.largeUrl;
		}
		// When the chosen URL is null, smallUrl is the final fallback, which may also be null.
		return result != null ? result : this.smallUrl;
	}
}
