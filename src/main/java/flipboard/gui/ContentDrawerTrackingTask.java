/*
 * Runnable that shows tagged hints on two content drawer views: the search entry placeholder and
 * the compose content-guide view.
 */
package flipboard.gui;

import flipboard.service.HintManager;

final class ContentDrawerTrackingTask implements Runnable {
    final ContentDrawerView view;

    ContentDrawerTrackingTask(ContentDrawerView contentDrawerView) {
        this.view = contentDrawerView;
    }

    @Override
    public final void run() {
        // Each view gets its own hint tag, and the two are shown in this order.
        HintManager.instance.showHintForTag(this.view.searchEntryPlaceHolder, "CGSearch");
        HintManager.instance.showHintForTag(this.view.composeContentGuide, "nanoCGCompose");
    }
}
