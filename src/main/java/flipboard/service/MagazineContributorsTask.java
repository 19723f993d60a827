/*
 * Fetches a magazine's contributors on its own thread: launch stores the section id and callback
 * and starts the thread, and execute sends magazineContributors with sectionid, handing the URL
 * and callback to performRequest.
 */
package flipboard.service;

final class MagazineContributorsTask extends FlapRequestThread {

    final FlapClient api;

    Callback callback;
    private String sectionId;

    MagazineContributorsTask(FlapClient api, User user) {
        super(api, user);
        this.api = api;
    }

    public final MagazineContributorsTask launch(String sectionId, Callback callback) {
        this.sectionId = sectionId;
        this.callback = callback;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        String url = api.buildFlapUrl("/v1/curator/magazineContributors", context, "sectionid", sectionId);

        api.performRequest(callback, url, this, false);
    }
}
