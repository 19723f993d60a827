/*
 * Maps each kind of follow list to the API path that FollowSuggestionsRequest requests for it.
 */
package flipboard.service;

public enum FollowListType {
	FOLLOWERS("/v1/social/followers"),
	FOLLOWING("/v1/social/follows"),
	SUGGESTED_FOLLOWERS("/v1/social/suggestedFollows"),
	SUGGESTED_FOLLOWERS_FROM_EMAIL("/v1/social/suggestedFollowsFromEmail"),
	;
	
	FollowListType(String path) {
		this.path = path;
	}
	
	/**
	 * The path is public and not final, so it can be reassigned at run time.
	 */
	public String path;
}
