package flipboard.service;

/**
 * Asks flap for a link to share a section, or to invite contributors to it. The reply carries the
 * shared id or link under "result" and a permalink under "meta.permalink".
 */
final class ShareSectionRequest extends FlapJsonRequest {
	String sectionId;
	String title;
	String imageUrl;
	String description;
	String message;
	boolean invite;

	ShareSectionRequest(FlapClient service, User context) {
		super(service, context);
	}

	@Override
	protected final String buildUrl() {
		return service.buildFlapUrl("/v1/social/shareSection", context,
				"sectionid", sectionId,
				"title", title,
				"imageURL", imageUrl,
				"description", description,
				"message", message,
				"invite", invite ? "true" : null);
	}
}
