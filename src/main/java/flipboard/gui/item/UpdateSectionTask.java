package flipboard.gui.item;

import flipboard.service.Section;

/**
 * Applies an update of the interstitial's section on the UI thread.
 */
final class UpdateSectionTask implements Runnable {
    final InterstitialView owner;
    final Object arg;
    final Section section;

    UpdateSectionTask(InterstitialView owner, Object arg, Section section) {
        this.owner = owner;
        this.arg = arg;
        this.section = section;
    }

    @Override
    public final void run() {
        owner.updateSection(section);
    }
}
