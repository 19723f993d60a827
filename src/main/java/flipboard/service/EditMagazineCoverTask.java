/*
 * Sets a feed item as a magazine's cover on its own thread: launch stores the target, item and
 * callback and starts the thread, and execute builds an editMagazine URL and passes it to
 * performRequest.
 */
package flipboard.service;

import flipboard.model.FeedItem;

public final class EditMagazineCoverTask extends FlapRequestThread {

    final FlapClient api;

    Callback callback;
    private String target;
    private FeedItem item;

    public EditMagazineCoverTask(FlapClient api, User user) {
        super(api, user);
        this.api = api;
    }

    public final EditMagazineCoverTask launch(String target, FeedItem item, Callback callback) {
        if (item != null && item.title2 != null) {
        }
        this.target = target;
        this.item = item;
        this.callback = callback;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        // item must be non-null by now, because execute reads its image URL without a check.
        String imageUrl = item.getImageUrl();
        String url;
        // When there is an image, a second key, imageURL, and its value are added after the
        // coverItemId key and the title.
        if (imageUrl != null) {
            url = api.buildFlapUrl("/v1/curator/editMagazine", context, "target", target, "key", "coverItemId", "key", "imageURL", "value", item.title, "value", imageUrl);
        } else {
            url = api.buildFlapUrl("/v1/curator/editMagazine", context, "target", target, "key", "coverItemId", "value", item.title);
        }

        api.performRequest(callback, url, this, false);
    }
}
