/*
 * Drives a Google sign-in flow through the Play services client classes and reports the outcome to
 * a SignInCallbacks listener. The constructor picks a scope set from authScopeType (1, 2 or 3) and
 * builds plusClient, passing this object twice to the builder; a(), a_() and b() are the methods
 * of the two interfaces it implements. connect() starts or resumes the flow, and a_() queues a
 * TokenFetchTask whose run() calls fetchToken(). fetchToken() requests an access token for the
 * same scope type and passes it to onToken, or passes an error string to onError. signInClient and
 * the two retry counters are the state these calls share.
 */
package flipboard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.RemoteException;

import flipboard.app.R;
import flipboard.service.FlipboardManager;

import java.io.IOException;

public final class GooglePlusSignInClient implements com.google.android.gms.common.c, com.google.android.gms.common.d {
    private FlipLog log = FlipLog.getLogger("GooglePlusSignInClient");

    /**
     * Cast to Activity in connect(), a() and fetchToken(), so callers that reach those paths must
     * pass an Activity.
     */
    private Context context;
    private com.google.android.gms.plus.a_2 plusClient;
    /**
     * Last result handed to a(). While it is non-null, connect() resolves it instead of calling
     * d(); a successful token fetch or reconnect() clears it.
     */
    private com.google.android.gms.common.a_2 signInClient;
    private SignInCallbacks callbacks;
    /**
     * Selects the scope set here and again in fetchToken(). Any value other than 1, 2 or 3 leaves
     * plusClient null and makes fetchToken() throw.
     */
    private int authScopeType;

    // 0: no autherror
    // > 0: number of retrials attempted
    int connectRetries = 0;
    /**
     * Incremented at the start of every fetchToken() attempt and reset to zero only after a token
     * is delivered.
     */
    int authRetries = 0;

    public GooglePlusSignInClient(Context context, int authScopeType, SignInCallbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
        this.authScopeType = authScopeType;

        // Cases 1 to 3 must stay in step with the scope strings built in fetchToken(): type 1 asks
        // for profile and email read, type 2 for the wider social read and write set, and type 3
        // for login plus the YouTube data scope.
        switch (authScopeType) {
            case 1:
                // for Google SignIn
                plusClient = new com.google.android.gms.plus.b(context, this, this).a("profile", "https://www.googleapis.com/auth/plus.profile.emails.read").a();
                break;
            case 2:
                // Google plus oauth for social network reading and posting

                plusClient = new com.google.android.gms.plus.b(context, this, this).a("https://www.googleapis.com/auth/plus.login",
                        "profile",
                        "https://www.googleapis.com/auth/plus.stream.read",
                        "https://www.googleapis.com/auth/plus.stream.write",
                        "https://www.googleapis.com/auth/plus.circles.read",
                        "https://www.googleapis.com/auth/plus.stream.write",
                        "https://www.googleapis.com/auth/plus.circles.write").a();
                break;
            case 3:
                plusClient = new com.google.android.gms.plus.b(context, this, this).a("https://www.googleapis.com/auth/plus.login", "https://gdata.youtube.com").a();
                break;
        }
    }

    /**
     * Does nothing when plusClient is null. With no stored result it calls plusClient.a.d();
     * otherwise it hands the activity to the stored result, and if that intent cannot be sent it
     * drops the result and falls back to d().
     */
    public void connect() {
        if (plusClient != null) {
            if (signInClient == null) {
                plusClient.a.d();
            } else {
                try {
                    signInClient.a((Activity) context);
                } catch (IntentSender.SendIntentException e) {
                    // This could be the case when the intent is stale, try again.
                    signInClient = null;
                    plusClient.a.d();
                }
            }
        }
    }

    /**
     * Clears the stored result so the next connect() calls d() directly, and calls d() here only
     * when e() returns false. Unlike connect(), this dereferences plusClient without a check, so
     * it needs an authScopeType of 1, 2 or 3.
     */
    public void reconnect() {
        signInClient = null;
        // A safe attempt
        if (!plusClient.a.e()) {
            plusClient.a.d();
        }
    }

    @Override
    public void a(com.google.android.gms.common.a_2 connectionResult) {
        // When connectionResult.a() is true, the result is sent from the activity. A send failure
        // calls d() again while connectRetries is at most 3. The counter is never reset, so counts
        // 0 through 3 allow four retries, and the fifth failure reports the connect-error string
        // through onError.
        if (connectionResult.a()) {
            // The result has a resolution; launch it.
            try {
                connectionResult.a((Activity) context);
            } catch (IntentSender.SendIntentException e) {
                if (connectRetries <= 3) {
                    connectRetries++;
                    // The googleapi client is in suspect state. Reconnect.
                    plusClient.a.d();
                } else {
                    String message = context.getResources().getString(R.string.google_sign_in_plus_client_connect_error);
                    callbacks.onError(message);
                }
            }
        }
        // Kept so that connect() can resolve it later.
        signInClient = connectionResult;
    }

    @Override
    public void a_() {
        // Reports the connection first, then hands a TokenFetchTask to
        // FlipboardManager.postWithDelay. The task's run() calls fetchToken(), so the token
        // request is not made inside this method.
        callbacks.onConnected();

        // Retrieve some profile information to personalize our app for the user.
        final StringBuffer accountName = new StringBuffer();
        if (plusClient.a.k() != null) {
            accountName.append(plusClient.a.k().e());
        }

        FlipboardManager.instance.postWithDelay("GooglePlusSignInClient:onConnected", new TokenFetchTask(this));

    }

    @Override
    public void b() {
    }

    /**
     * Builds the scope string for authScopeType. Type 1 uses a plain oauth2 profile scope; types 2
     * and 3 start with the server client id prefix and then list the scopes the constructor
     * requested, separated by spaces. It then requests a token and maps each kind of failure to a
     * callback, a dialog or a recovery activity.
     */
    public void fetchToken() {

        final StringBuffer googleProfileScope = new StringBuffer("oauth2:profile https://www.googleapis.com/auth/plus.profile.emails.read");

        final StringBuffer scopesBf = new StringBuffer();
        scopesBf.append("oauth2:server:client_id:");
        scopesBf.append("CLIENT_ID_PLACEHOLDER.apps.googleusercontent.com:api_scope:");

        String scopes = null;
        switch (authScopeType) {
            case 1:
                scopes = googleProfileScope.toString();
                break;

            case 2:
                scopes = scopesBf.append("https://www.googleapis.com/auth/plus.login").append(" ")
                        .append("profile").append(" https://www.googleapis.com/auth/plus.stream.read")
                        .append(" https://www.googleapis.com/auth/plus.stream.write")
                        .append(" https://www.googleapis.com/auth/plus.circles.read")
                        .append(" https://www.googleapis.com/auth/plus.stream.write")
                        .append(" https://www.googleapis.com/auth/plus.circles.write")
                        .toString();

                break;

            case 3:
                scopes = scopesBf.append("https://www.googleapis.com/auth/plus.login").append(" https://gdata.youtube.com").toString();
                break;

            default:
                throw new RuntimeException("The Google Sign-in authScopeType " + authScopeType + " is NOT supported");
        }

        try {
            String accessToken = null;
            try {
                // Counted before the request, so the recovery branch below sees the current
                // attempt.
                authRetries++;
                accessToken = com.google.android.gms.a.b.a(context, plusClient.a.c(), scopes);
                // The token is delivered before the client is torn down and before authRetries
                // resets. If this callback throws, both steps are skipped and the generic catch
                // below handles the exception.
                callbacks.onToken(authScopeType, accessToken);
                signInClient = null;
                // Disconnect the client, we are done.
                if (plusClient.a.e()) {
                    com.google.android.gms.plus.internal.k pc = plusClient.a;

                    pc.h();

                    try {
                        pc.a = null;
                        pc.i().b();
                    } catch (RemoteException remoteException) {
                        throw new IllegalStateException(remoteException);
                    }

                    plusClient.a.g();
                }
                // Finished successfully ...
                authRetries = 0;

            } catch (com.google.android.gms.a.c playEx) {
                new StringBuilder("Google Plus GooglePlayServicesAvailabilityException ").append(plusClient.a.c());
                // Shows the dialog built from playEx.a over the activity; no callback fires on
                // this path.
                com.google.android.gms.common.g.a(playEx.a, (Activity) context).show();

            } catch (IOException transientEx) {
                // Network or server error, try later
                new StringBuilder("Google Plus IOException ").append(plusClient.a.c());
                // Only reports the temporary-error string. Nothing here retries, so another fetch
                // has to be started from outside.
                String message = context.getResources().getString(R.string.google_sign_in_temporary_error_try_again);
                callbacks.onError(message);

            } catch (com.google.android.gms.a.d e) {
                // Recover with the intent carried by the exception.
                log.warn("Google Plus UserRecoverableAuthException " + plusClient.a.c() + ",  Message is " + e.toString());

                // With authRetries counted before each request, calls 1 to 3 launch the recovery
                // activity and the fourth reports the aborted string.
                if (authRetries <= 3) {
                    ((Activity) context).startActivityForResult(e.b == null ? null : new Intent(e.b), 7737);
                } else {
                    String message = context.getResources().getString(R.string.google_sign_in_error_aborted);
                    callbacks.onError(message);
                }

            } catch (com.google.android.gms.a.a_2 authEx) {
                // If for whatever reason we can't authenticate the user,
                // don't continue trying.
                log.warn("Google Plus GoogleAuthException " + plusClient.a.c() + ",  Message is " + authEx.toString());
                String message = context.getResources().getString(R.string.google_sign_in_error_authentication_failed);
                callbacks.onError(message);

            } catch (Exception e) {
                e.printStackTrace();
                String message = context.getResources().getString(R.string.google_sign_in_error_aborted);
                callbacks.onError(message);
            }
        } finally {

        }
    }

    /**
     * Passes key to the Play services call. Each of the three checked failures is only logged,
     * with the same message, so the caller gets no signal that clearing failed.
     */
    public void clearToken(String key) {
        try {
            com.google.android.gms.a.b.a(context, key);

        } catch (com.google.android.gms.a.c e) {
            log.error("Failed to clear Google Plus token %s", e.getMessage());

        } catch (com.google.android.gms.a.a_2 e) {
            log.error("Failed to clear Google Plus token %s", e.getMessage());

        } catch (IOException e) {
            log.error("Failed to clear Google Plus token %s", e.getMessage());
        }
    }

}
