package flipboard.activities;

import flipboard.util.LoadCallback;

/**
 * Finishes every other section screen, so the newly opened section is the only one left.
 */
final class DelayedSectionRefresh implements Runnable {
    final SectionTabletActivity activity;

    DelayedSectionRefresh(SectionTabletActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        FlipboardActivity.forEachInstance(SectionTabletActivity.class, new LoadCallback<SectionTabletActivity>() {
            @Override
            public void accept(SectionTabletActivity other) {
                if (other != activity) {
                    other.finish();
                }
            }
        });
    }
}
