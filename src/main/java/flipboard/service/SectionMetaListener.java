package flipboard.service;

import flipboard.util.Debouncer;

/**
 * Saves a section after its meta data has changed.
 */
final class SectionMetaListener extends Debouncer {
    final Section section;

    SectionMetaListener(Section section) {
        this.section = section;
    }

    @Override
    public final void run() {
        // Runs once per burst of changes; the actual save is posted to the manager.
        FlipboardManager.instance.manager.postWithDelay("Section:metaChanged", new SectionMetaChangedTask(this));
    }
}
