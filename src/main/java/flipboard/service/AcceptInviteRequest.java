/*
 * Accepts a contributor invite on a background request thread. acceptInvite stores the target and
 * invite token and starts the thread. execute then builds the acceptance URL for the request's
 * user and hands it to the shared GET helper, which reports the outcome to the callback.
 */
package flipboard.service;

/**
 * Allows callers to accept contributor invites. Should not be reused.
 */
public final class AcceptInviteRequest extends FlapRequestThread {
	final FlapClient flapClient;
	private String target;
	Callback callback;
	private String inviteToken;

	public AcceptInviteRequest(FlapClient flapClient, User user) {
		super(flapClient, user);
		this.flapClient = flapClient;
	}

	public final AcceptInviteRequest acceptInvite(String target, String inviteToken, Callback callback) {
		this.target = target;
		this.callback = callback;
		this.inviteToken = inviteToken;
		super.start();
		return this;
	}

	@Override
	protected final void execute() {
		String inviteAcceptanceUrl = flapClient.buildFlapUrl("/v1/curator/acceptContributorInvite", context, "target", target, "inviteToken", inviteToken);
		// Passing false tells the network layer not to retry this call.
		flapClient.performRequest(callback, inviteAcceptanceUrl, this, false);
	}
}
