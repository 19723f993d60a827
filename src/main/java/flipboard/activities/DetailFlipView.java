package flipboard.activities;

import android.content.Context;

import flipboard.gui.flip.FlipTransitionViews;

/**
 * Flip container for the detail screen; nothing extra happens when a flip starts.
 */
final class DetailFlipView extends FlipTransitionViews {
    final DetailActivity activity;

    DetailFlipView(DetailActivity detailActivity, Context context) {
        super(context);
        this.activity = detailActivity;
    }

    @Override
    protected final void onFlipStarted() {
    }

    @Override
    protected final int getDesiredNumberOfTextures() {
        // Fixed at four textures, and bounce is turned off below.
        return 4;
    }

    @Override
    protected final boolean isBounceEnabled() {
        return false;
    }

    @Override
    protected final int getCancelDistance() {
        return cancelDistance;
    }
}
