/*
 * Sends a destroy request for a feed item on its own thread: launch copies the target, the item's
 * title (as oid) and its sourceUrl, then starts the thread; execute builds the /v1/social/destroy
 * URL from them and hands it, with the callback, to performRequest.
 */
package flipboard.service;

import flipboard.model.FeedItem;

public final class DestroyMagazineTask extends FlapRequestThread {

    final FlapClient api;

    Callback callback;
    private String target;
    private String oid;
    private String url;

    public DestroyMagazineTask(FlapClient api, User user) {
        super(api, user);
        this.api = api;
    }

    public final DestroyMagazineTask launch(String target, FeedItem item, Callback callback) {
        this.target = target;
        this.oid = item.title;
        this.url = item.sourceUrl;
        this.callback = callback;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        String url = api.buildFlapUrl("/v1/social/destroy", context, "url", this.url, "oid", oid, "target", target);

        api.performRequest(callback, url, this, false);
    }
}
