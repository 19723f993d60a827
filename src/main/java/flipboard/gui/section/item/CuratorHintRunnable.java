/*
 * Shows the curator hint on the owning layout's flip-it button when run, skipping it if flip-it is
 * hidden or the button is missing.
 */
package flipboard.gui.section.item;

import flipboard.service.HintManager;

final class CuratorHintRunnable implements Runnable {
    final PostItemTabletLayout owner;

    CuratorHintRunnable(PostItemTabletLayout postItemTabletLayout) {
        this.owner = postItemTabletLayout;
    }

    @Override
    public final void run() {
        if (this.owner.showFlipIt && this.owner.flipItButton != null) {
            HintManager.instance.showHintForTag(this.owner.flipItButton, "curatorButton");
        }
    }
}
