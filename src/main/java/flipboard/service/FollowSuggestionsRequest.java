/*
 * Fetches follow lists such as followers, follows or suggested follows. The two static start
 * helpers fill a request's public fields and start it. execute hashes any emails, builds the URL
 * from the chosen list type's path and hands it to performRequest. The list type must be set
 * before execute runs.
 */
package flipboard.service;

import java.util.ArrayList;
import java.util.List;

import flipboard.util.FlipUtil;

public final class FollowSuggestionsRequest extends FlapRequestThread {
	final FlapClient api;
	Callback listener;
	public String pageKey;

	/**
	 * This default is used when no service name, or a blank one, is given.
	 */
	public String service = "flipboard";
	public String userId;
	public List<String> emails;
	public FollowListType kind;

	public static void startFetch(FollowSuggestionsRequest request, String userId, String pageKey, FollowListType kind, String serviceName, Callback callback) {
		request.userId = userId;
		request.pageKey = pageKey;
		request.kind = kind;

		if (!FlipUtil.isBlank(serviceName)) {
			request.service = serviceName;
		}
		request.listener = callback;
		request.start();
	}

	/**
	 * This helper never sets pageKey, so a value from an earlier fetch on the same instance would
	 * still be sent.
	 */
	public static void startSuggested(FollowSuggestionsRequest request, String userId, List<String> emails,
			String serviceName, Callback callback) {
		request.userId = userId;
		request.emails = emails;
		request.kind = FollowListType.SUGGESTED_FOLLOWERS_FROM_EMAIL;

		if (!FlipUtil.isBlank(serviceName)) {
			request.service = serviceName;
		}

		request.listener = callback;
		request.start();
	}

	public FollowSuggestionsRequest(FlapClient api, User user) {
		super(api, user);
		this.api = api;
	}

	@Override
	protected void execute() {
		List<String> hashedEmails = null;
		// With no emails, hashedEmails stays null and no hashes are computed.
		if (emails != null) {
			hashedEmails = new ArrayList<String>();
			for (String email : emails) {
				hashedEmails.add(FlipUtil.sha1Hex(email.toLowerCase()+"friend"));
			}
		}

		// kind must be non-null here, and both start helpers set it.
		String url = api.buildFlapUrl(kind.path, context, "pageKey", pageKey, "service", service,
				"serviceUserid", userId, "email", hashedEmails);

		api.performRequest(listener, url, this, false);
	}
}
