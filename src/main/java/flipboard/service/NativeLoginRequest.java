package flipboard.service;

import flipboard.model.ApiResponse;
import flipboard.model.SocialAccount;
import flipboard.util.Observer;

/**
 * Logs in to another service with a user name and password entered in the app (xauth, through
 * ServiceLoginRequest). The reply's accounts become the user's accounts, and the callback gets the
 * outcome.
 */
public final class NativeLoginRequest {
    final FlapClient client;
    final User user;
    final SocialAccount account;

    public NativeLoginRequest(FlapClient client, User user, SocialAccount account) {
        this.client = client;
        this.user = user;
        this.account = account;
    }

    public final ServiceLoginRequest login(String username, String password, final Observer<FlipboardManager, JobStatus, Object> callback) {
        return new ServiceLoginRequest(client, user, account).login(username, password, new FlapCallback() {
            @Override
            public void onResult(ApiResponse response) {
                user.updateAccounts(response.myServices, response.myReadLaterServices);
                callback.onChanged(FlipboardManager.instance, JobStatus.SUCCEEDED, response);
            }

            @Override
            public void onErrorWithCode(int errorCode, String error) {
                callback.onChanged(FlipboardManager.instance, JobStatus.FAILED, error);
            }
        });
    }
}
