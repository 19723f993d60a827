/*
 * Posted after a share succeeds; finishes the share fragment's hosting activity on the main
 * thread, or does nothing once it has none.
 */
package flipboard.activities;

final class FinishRunnable implements Runnable {
    final ShareCallback callback;

    @Override
    public final void run() {
        callback.fragment.finishActivity();
    }
    FinishRunnable(ShareCallback sharecallback) {
        callback = sharecallback;
    }
}
