package flipboard.gui;

import android.view.View;
import android.widget.FrameLayout;

final class ImageTapListener implements View.OnClickListener {
    final FLImageView imageView;

    ImageTapListener(FLImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View view) {
        // Logging applies only when tapContainer has a parent, which must be a FrameLayout.
        // retryLoad runs either way.
        if (this.imageView.tapContainer.getParent() != null) {
            int indexOfChild = ((FrameLayout) this.imageView.tapContainer.getParent()).indexOfChild(this.imageView.tapContainer);
            new StringBuilder("TapView visibility is ").append(this.imageView.tapButton.getVisibility()).append(" the index in parent is ").append(indexOfChild);
        }
        this.imageView.retryLoad();
    }
}
