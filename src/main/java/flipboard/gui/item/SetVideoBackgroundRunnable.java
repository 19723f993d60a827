/*
 * Gives the video detail view's image a light background colour from resources, so any transparent
 * parts of the image show that colour.
 */
package flipboard.gui.item;

import flipboard.app.R;

final class SetVideoBackgroundRunnable implements Runnable {
    final VideoImageCallback callback;

    SetVideoBackgroundRunnable(VideoImageCallback videoimagecallback) {
        super();
        callback = videoimagecallback;
    }

    @Override
    public final void run() {
        callback.view.imageView.setBackgroundColor(callback.view.getContext().getResources().getColor(R.color.background_light));
    }
}
