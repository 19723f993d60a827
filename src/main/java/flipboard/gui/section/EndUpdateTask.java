/*
 * Clears the scrubber's loading state when a section update ends. For one specific service value
 * in the section metadata it also hides the scrubber labels, and a null service skips that check.
 */
package flipboard.gui.section;

final class EndUpdateTask implements Runnable {
    final SectionUpdateListener listener;

    EndUpdateTask(SectionUpdateListener sectionUpdateListener) {
        listener = sectionUpdateListener;
    }

    @Override
    public final void run() {
        listener.fragment.scrubber.setLoading(false);
        String service = listener.fragment.section.meta.service;
        if (service != null && service.equals("nytimes")) {
            listener.fragment.scrubber.hideLabels();
        }
    }
}
