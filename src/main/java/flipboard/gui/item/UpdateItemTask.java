package flipboard.gui.item;

import flipboard.service.Section;

/**
 * Tries the interstitial's section again once its items may have loaded.
 */
final class UpdateItemTask implements Runnable {
    final InterstitialView owner;
    final Section section;

    UpdateItemTask(InterstitialView owner, Section section) {
        this.owner = owner;
        this.section = section;
    }

    @Override
    public final void run() {
        owner.updateSection(section);
    }
}
