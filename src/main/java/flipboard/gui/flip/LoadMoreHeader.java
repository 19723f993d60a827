/*
 * Header for pulling past the end of the pages. It places its arrow one item spacing in from the
 * left and negative-y edges. Past-end pulls below triggerAngle turn the arrow to 180 degrees with
 * the release text, and other pulls turn it back.
 */
package flipboard.gui.flip;

import flipboard.app.R;

public final class LoadMoreHeader extends GlTextHeader {

    /**
     * pulling below this angle switches the header to release-to-load-more
     */
    public static float triggerAngle = 2.1415927f;

    public LoadMoreHeader(final GLFlipView renderer, final GlHost host) {
        super(renderer, host);
        setText(renderer.getContext().getString(R.string.flip_up_to_load_more));
    }

    @Override
    protected final void updateGeometry() {

        super.updateGeometry();

        // Example: viewHeight 800, itemSpacing 10 and contentHeight 40 give offsetY -400 + 10 + 20
        // = -370.
        offsetY = (viewHeight / -2f + itemSpacing + contentHeight / 2f);
        offsetX = (viewWidth / -2 + itemSpacing + contentWidth / 2f);
    }

    @Override
    protected final void onPullPastEnd(final float angle) {
        super.onPullPastEnd(angle);
        if (!enabled)
            return;

        // Checking targetAngle first means setText and the timer reset happen once per crossing,
        // not on every pull event.
        if (angle < triggerAngle) {
            if (targetAngle != 180f) {
                targetAngle = 180f;
                setText(renderer.surfaceView.getContext().getString(
                        R.string.release_to_load_more));
                lastFrameTime = System.currentTimeMillis();
            }
        }
        else {
            if (targetAngle != 0f) {
                targetAngle = 0f;
                setText(renderer.surfaceView.getContext().getString(
                        R.string.flip_up_to_load_more));
                lastFrameTime = System.currentTimeMillis();
            }
        }
    }

}
