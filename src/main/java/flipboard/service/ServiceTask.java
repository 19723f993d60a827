/*
 * A retryable POST request whose URL is the stored sectionId itself; the onSuccess and onError
 * hooks forward to the callback set by launch.
 */
package flipboard.service;

import flipboard.json.JsonObject;

public final class ServiceTask extends RetryablePostRequest {

    final FlapClient api;

    ServiceTask(FlapClient api, User user) {
        super(api, user);
        this.api = api;
    }

    Callback callback;
    String sectionId;

    public final ServiceTask launch(String sectionId, Callback callback) {
        this.sectionId = sectionId;
        this.callback = callback;
        start();
        return this;
    }

    @Override
    protected final void onSuccess(JsonObject result) {
        callback.onResult(result);
    }

    @Override
    protected final void onError(String error) {
        callback.onError(error);
    }

    /**
     * sectionId is returned unchanged, so launch must receive a full request URL or path rather
     * than a bare id.
     */
    @Override
    protected final String buildUrl() { return sectionId; }
}
