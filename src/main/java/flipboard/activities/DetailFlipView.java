/*
 * Flip view used by DetailActivity that sets four textures, turns bounce off and leaves the
 * flip-start hook empty. Drags shorter than the device's touch slop are cancelled.
 */
package flipboard.activities;

import android.content.Context;
import android.view.ViewConfiguration;

import flipboard.gui.flip.FlipTransitionViews;

final class DetailFlipView extends FlipTransitionViews {
    final DetailActivity activity;
    /** A drag shorter than the system touch slop cancels the flip. */
    private final int cancelDistance;

    DetailFlipView(DetailActivity detailActivity, Context context) {
        super(context);
        this.activity = detailActivity;
        // The slop is read once from this context's ViewConfiguration, so it is a pixel distance
        // already scaled for the display density.
        this.cancelDistance = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected final void onFlipStarted() {
    }

    @Override
    public final int getDesiredNumberOfTextures() {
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
