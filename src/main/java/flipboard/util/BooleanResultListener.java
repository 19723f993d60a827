/*
 * Callback that receives whether an operation succeeded, together with the social account
 * involved.
 */
package flipboard.util;

import flipboard.model.SocialAccount;

public interface BooleanResultListener {
    void onResult(boolean success, SocialAccount account);
}
