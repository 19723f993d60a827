package flipboard.service;

/**
 * Deletes the magazine whose id is sent as "target".
 */
public final class DestroyMagazineRequest extends FlapRequestThread {
	final FlapClient api;
	private String target;
	Callback listener;

	public DestroyMagazineRequest(FlapClient api, User user) {
		super(api, user);
		this.api = api;
	}

	public final DestroyMagazineRequest configure(String magazineId, Callback listener) {
		this.target = magazineId;
		this.listener = listener;
		start();
		return this;
	}

	@Override
	protected void execute() {
		String url = api.buildFlapUrl("/v1/curator/destroyMagazine", context,
				"target", target);

		// The reply and the listener notification are handled by performRequest,
		// which also receives this request.
		api.performRequest(listener, url, this, false);
	}
}
