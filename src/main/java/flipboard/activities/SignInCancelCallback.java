/*
 * Login finish callback that clears the LoginActivity's signingIn flag, which
 * FacebookSignInClickListener sets.
 */
package flipboard.activities;

final class SignInCancelCallback
    implements LoginFinishCallback
{

    final LoginActivity activity;

    SignInCancelCallback(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public final void onFinished()
    {
        activity.signingIn = false;
    }
}
