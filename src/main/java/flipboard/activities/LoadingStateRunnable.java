/*
 * Main-thread step for an IN_PROGRESS section event that reveals the loading indicator only when
 * the event data is Boolean.TRUE and the no-content view exists.
 */
package flipboard.activities;

final class LoadingStateRunnable implements Runnable {
    final SectionLoadListener owner;
    final Object value;

    LoadingStateRunnable(SectionLoadListener sectionLoadListener, Object obj) {
        this.owner = sectionLoadListener;
        this.value = obj;
    }

    public final void run() {
        // Null and any non-Boolean value count as false, and false never hides the indicator.
        boolean inProgress = Boolean.TRUE.equals(value);
        if (this.owner.activity.sectionLoadingView != null && inProgress) {
            this.owner.activity.sectionLoadingView.showLoading();
        }
    }
}
