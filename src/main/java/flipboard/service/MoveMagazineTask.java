/*
 * Moves a magazine after another one on its own thread: launch stores the moved id, the anchor id
 * and the callback and starts the thread, and execute builds the moveMagazineAfterMagazine URL for
 * performRequest.
 */
package flipboard.service;

public final class MoveMagazineTask extends FlapRequestThread {

    final FlapClient api;

    Callback callback;
    private String moveId;
    private String anchorId;

    public MoveMagazineTask(FlapClient api, User user) {
        super(api, user);
        this.api = api;
    }

    public final MoveMagazineTask launch(String moveId, String anchorId, Callback callback) {
        this.moveId = moveId;
        this.anchorId = anchorId;
        this.callback = callback;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        String url;
        // A null anchorId sends only moveId and leaves out the anchor parameter.
        if (anchorId != null) {
            url = api.buildFlapUrl("/v1/curator/moveMagazineAfterMagazine", context, "anchorId", anchorId, "moveId", moveId);
        } else {
            url = api.buildFlapUrl("/v1/curator/moveMagazineAfterMagazine", context, "moveId", moveId);
        }

        api.performRequest(callback, url, this, false);
    }
}
