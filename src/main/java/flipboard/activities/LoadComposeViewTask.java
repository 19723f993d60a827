/*
 * Finds the compose text field in the fragment's view and posts a ClearComposeRunnable for it
 * through the manager.
 */
package flipboard.activities;

import android.view.View;
import android.widget.TextView;

import flipboard.app.R;

/** Hands the compose text view to a ClearComposeRunnable. */
final class LoadComposeViewTask implements Runnable {
    final ComposeFragment fragment;
    LoadComposeViewTask(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void run() {
        // getView returns null once the fragment's view is destroyed, and the findViewById call
        // would then throw a NullPointerException.
        View view = fragment.getView();
        TextView editText = (TextView) view.findViewById(R.id.compose_post);
        fragment.flipboardManager.postToMainThread(new ClearComposeRunnable(fragment, editText));
    }
}
