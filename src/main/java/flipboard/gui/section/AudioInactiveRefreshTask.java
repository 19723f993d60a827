/*
 * Main-thread task that SectionAudioListener queues when audio becomes inactive; it also only
 * refreshes the section's scrubber.
 */
package flipboard.gui.section;

final class AudioInactiveRefreshTask implements Runnable {
    final SectionAudioListener listener;

    AudioInactiveRefreshTask(SectionAudioListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.section.refreshScrubber();
    }
}
