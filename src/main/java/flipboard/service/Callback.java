package flipboard.service;

import flipboard.json.JsonObject;

/**
 * Basic callback interface for API requests
 */
public interface Callback {
    /**
     * Returns the result of the API call
     * @param result the response object
     */
    public void onResult(JsonObject result);

    /**
     * Returns a user-presentable error message to be shown to the user.
     * @param errorMessage the error message
     */
    public void onError(String errorMessage);

}
