/*
 * Pull-to-refresh header, placed one item spacing in from the left and positive-y edges. On each
 * pull it turns the arrow to 180 degrees with the release text once angle exceeds triggerAngle,
 * and back to 0 otherwise.
 */
package flipboard.gui.flip;

import flipboard.app.R;

public final class RefreshHeader extends GlTextHeader {

    /**
     * pulling beyond this angle switches the header to release-to-refresh
     */
    public static float triggerAngle = 1f;

    public RefreshHeader(GLFlipView renderer, final GlHost host) {
        super(renderer, host);
        setText(renderer.getContext().getString(R.string.flip_down_to_refresh));
    }

    @Override
    protected final void updateGeometry() {

        super.updateGeometry();

        // Example: viewHeight 800, itemSpacing 10 and contentHeight 40 give offsetY 400 - 10 - 20
        // = 370.
        offsetY = viewHeight / 2f - itemSpacing - contentHeight / 2f;
        offsetX = (viewWidth / -2 + itemSpacing + contentWidth / 2f);
    }

    @Override
    public final void onPull(final float angle) {
        super.onPull(angle);

        // An angle exactly equal to triggerAngle still counts as not past it.
        if (angle > triggerAngle) {
            if (targetAngle != 180f) {
                targetAngle = 180f;
                setText(renderer.surfaceView.getContext().getString(
                        R.string.release_to_refresh));
                lastFrameTime = System.currentTimeMillis();
            }
        }
        else {
            if (targetAngle != 0f) {
                targetAngle = 0f;
                setText(renderer.surfaceView.getContext().getString(
                        R.string.flip_down_to_refresh));
                lastFrameTime = System.currentTimeMillis();
            }
        }
    }

}
