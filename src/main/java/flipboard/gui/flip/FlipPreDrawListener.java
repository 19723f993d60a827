package flipboard.gui.flip;

import android.view.ViewTreeObserver;

/**
 * Before each draw of the view tree, schedules a texture check when a page was redrawn since the
 * last one, so page textures follow what the views show.
 */
final class FlipPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final FlipTransitionViews owner;

    FlipPreDrawListener(FlipTransitionViews owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreDraw() {
        boolean dirty = false;
        for (FlipViewEvent view : owner.flippableViews) {
            if (view.textureDirty || owner.pageStack.page(view.index).isNew) {
                dirty = true;
                break;
            }
        }
        if (dirty) {
            owner.requestTextureCheck();
        }
        return true;
    }
}
