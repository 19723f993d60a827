/*
 * Two configure overloads store the magazine fields and start the request, then execute turns them
 * into one createMagazine URL. One overload takes a description and category, and the other takes
 * a link instead.
 */
package flipboard.service;

/**
 * Creates a magazine. performRequest handles the reply and notifies the
 * listener.
 */
public final class CreateMagazineRequest extends FlapRequestThread {
	final FlapClient api;
	/**
	 * link is assigned only by the second configure overload; the first overload leaves it as it
	 * was.
	 */
	private String title, description, visibility, category, link;
	Callback listener;	

	public CreateMagazineRequest(FlapClient api, User user) {
		super(api, user);
		this.api = api;
	}

	public final CreateMagazineRequest configure(String title, String description, String visibility, String category, Callback listener) {
		this.title = title;
		this.description = description;
		this.visibility = visibility;
		this.listener = listener;
		this.category = category;
		start();
		return this;
	}

	/**
	 * description and category are reset to null so that values from an earlier configure call on
	 * the same instance do not carry over.
	 */
	public final CreateMagazineRequest configure(String title, String visibility, String link, Callback listener) {
		this.title = title;
		this.description = null;
		this.visibility = visibility;
		this.listener = listener;
		this.category = null;
		this.link = link;
		start();
		return this;
	}

	@Override
	protected void execute() {
		// All five parameters are always passed, including any that are null.
		String url = api.buildFlapUrl("/v1/curator/createMagazine", context,
				"magazineVisibility", visibility,
				"title", title,
				"description", description,
				"magazineCategory", category,
				"link", link);

		api.performRequest(listener, url, this, false);
	}
}
