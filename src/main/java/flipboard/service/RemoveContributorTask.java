/*
 * Sends a remove-contributor request: launch stores the target, contributor id and callback, then
 * calls start, and execute builds the request URL from those fields.
 */
package flipboard.service;

public final class RemoveContributorTask extends FlapRequestThread {

    final FlapClient api;

    Callback callback;
    private String target;
    private String contributorId;

    public RemoveContributorTask(FlapClient api, User user) {
        super(api, user);
        this.api = api;
    }

    /**
     * The fields are assigned before start so that execute reads the caller's values; returns this
     * for chaining.
     */
    public final RemoveContributorTask launch(String target, String contributorId, Callback callback) {
        this.target = target;
        this.callback = callback;
        this.contributorId = contributorId;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        String url = api.buildFlapUrl("/v1/curator/removeContributor", context, "target", target, "contributorid", contributorId);

        // The callback receives the response or error.
        api.performRequest(callback, url, this, false);
    }
}
