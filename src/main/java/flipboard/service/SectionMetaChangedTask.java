/*
 * Runs the save step for a SectionMetaListener by asking its section to save its changes.
 */
package flipboard.service;

final class SectionMetaChangedTask implements Runnable {
    final SectionMetaListener listener;

    SectionMetaChangedTask(SectionMetaListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.section.saveChanges();
    }
}
