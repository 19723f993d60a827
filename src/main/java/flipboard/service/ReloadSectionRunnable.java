package flipboard.service;

public final class ReloadSectionRunnable implements Runnable {
    final MetricsManager service;
    final FeedSection section;

    public ReloadSectionRunnable(MetricsManager service, FeedSection section) {
        this.service = service;
        this.section = section;
    }

    @Override
    public final void run() {
        // Reruns pickTOCItem on the section without a completion callback.
        section.pickTOCItem((Runnable) null);
    }
}
