/*
 * Handles a user fetch response. Accounts, load time and user state from the response root are
 * applied only when the root's nested root carries at least one sync record; otherwise nothing is
 * changed before `onComplete` runs.
 */
package flipboard.service;

import flipboard.model.ApiResponse;
import flipboard.model.UserState;

final class FetchCallback implements ResultCallback {
    FetchCallback(User user, Runnable runnable) {
        this.user = user;
        onComplete = runnable;
    }

    @Override
    public final void onResult(Object obj) {
        boolean flag = true;
        // Two levels of root are read: sync records are checked on the inner one, while the
        // applied data comes from the outer `root`.
        ApiResponse root = ((ApiResponse)obj).getRoot();
        ApiResponse apiresponse = root.getRoot();
        if(apiresponse.syncRecords != null && apiresponse.syncRecords.size() != 0)
            flag = false;
        if(!flag) {
            user.updateAccounts(root.myServices, root.myReadLaterServices);
            user.lastLoadTime = root.time;
            UserState userstate = new UserState(root);
            user.applyUserState(userstate);
        }
        // onComplete runs after every response, and onError calls it as well.
        onComplete.run();
    }

    @Override
    public final void onError(String s) {
        onComplete.run();
    }

    final User user;
    final Runnable onComplete;
}
