/*
 * Sets the cover's image view to the URL the image source picks for the cover's measured width.
 * Before the cover is measured, that width is 0.
 */
package flipboard.gui.item;

import flipboard.model.ImageSource;

final class SetCoverImageRunnable implements Runnable {
    final ImageLoadCallback callback;
    final ImageSource coverImage;

    SetCoverImageRunnable(ImageLoadCallback imageloadcallback, ImageSource imagesource) {
        super();
        callback = imageloadcallback;
        coverImage = imagesource;
    }

    @Override
    public final void run() {
        callback.image.imageView.setImage(coverImage.getUrlForWidth(callback.image.getMeasuredWidth()));
    }
}
