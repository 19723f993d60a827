/*
 * Runs on the main thread after a share is cancelled and finishes the share fragment's hosting
 * activity, if it still has one.
 */
package flipboard.activities;

final class FinishOnCancelRunnable implements Runnable {
    final ShareCallback callback;

    @Override
    public final void run()
    {
        callback.fragment.finishActivity();
    }

    FinishOnCancelRunnable(ShareCallback sharejobcallback)
    {
        callback = sharejobcallback;
    }
}
