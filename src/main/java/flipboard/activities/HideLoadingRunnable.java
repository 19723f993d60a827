/*
 * Main-thread step posted by SectionLoadListener when no item can be shown. If the no-content view
 * exists, it stops that view's loading state and hides its text loading indicator.
 */
package flipboard.activities;

import android.view.View;

import flipboard.app.R;

final class HideLoadingRunnable implements Runnable {
    final SectionLoadListener owner;

    HideLoadingRunnable(SectionLoadListener sectionLoadListener) {
        this.owner = sectionLoadListener;
    }

    public final void run() {
        if (this.owner.activity.sectionLoadingView != null) {
            NoContentContainer container = this.owner.activity.sectionLoadingView;
            container.noContentView.setLoading(false);
            container.noContentView.findViewById(R.id.loading_indicator_with_text).setVisibility(View.GONE);
        }
    }
}
