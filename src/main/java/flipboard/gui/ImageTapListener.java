/*
 * Click listener that retries the image view's load on any tap, whichever view was clicked.
 */
package flipboard.gui;

import android.view.View;

final class ImageTapListener implements View.OnClickListener {
    final FLImageView imageView;

    ImageTapListener(FLImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View view) {
        this.imageView.retryLoad();
    }
}
