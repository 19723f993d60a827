/*
 * Sets the owning image detail view's image background to the light background color;
 * ImageDetailImageListener posts it to the main thread because it changes a view.
 */
package flipboard.gui.item;

import flipboard.app.R;

final class BackgroundColorRunnable implements Runnable {
    final ImageDetailImageListener owner;

    BackgroundColorRunnable(ImageDetailImageListener dtv) {
        this.owner = dtv;
    }

    @Override
    public final void run() {
        owner.view.image.setBackgroundColor(owner.view.getContext().getResources().getColor(R.color.background_light));
    }
}
