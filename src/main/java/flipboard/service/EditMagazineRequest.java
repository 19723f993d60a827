/*
 * Edits a magazine's visibility, title, description and, when given, its category. configure
 * stores the values and starts the request, and execute passes the built URL to performRequest.
 */
package flipboard.service;

public final class EditMagazineRequest extends FlapRequestThread {
	final FlapClient api;
	private String target, visibility, title, description, category;
	Callback listener;	

	public EditMagazineRequest(FlapClient api, User user) {
		super(api, user);
		this.api = api;
	}

	public final EditMagazineRequest configure(String magazineId, String visibility, String title, String description, String category, Callback listener) {
		this.target = magazineId;
		this.visibility = visibility;
		this.title = title;
		this.description = description;
		this.listener = listener;
		this.category = category;
		start();
		return this;
	}

	@Override
	protected void execute() {
		String url;
		// A category pair is added only when category is non-null, so the request carries four
		// key/value pairs with a category and three without.
		if(category != null) {
			// Keys and values pair up by position, so the key list and value list must stay in the
			// same order.
			url = api.buildFlapUrl("/v1/curator/editMagazine", context,
					"target", target,
					"key", "magazineVisibility",
					"key", "title",
					"key", "description",
					"key", "magazineCategory",
					"value", visibility,
					"value", title,
					"value", description,
					"value", category);
		} else {
			url = api.buildFlapUrl("/v1/curator/editMagazine", context,
					"target", target,
					"key", "magazineVisibility",
					"key", "title",
					"key", "description",
					"value", visibility,
					"value", title,
					"value", description);
		}

		api.performRequest(listener, url, this, false);
	}
}
