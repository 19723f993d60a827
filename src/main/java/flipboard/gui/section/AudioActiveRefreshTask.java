/*
 * Main-thread task that SectionAudioListener queues when audio becomes active; it refreshes the
 * section's scrubber.
 */
package flipboard.gui.section;

final class AudioActiveRefreshTask implements Runnable {
    final SectionAudioListener listener;

    AudioActiveRefreshTask(SectionAudioListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.section.refreshScrubber();
    }
}
