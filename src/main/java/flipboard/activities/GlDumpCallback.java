/*
 * Callback for the GL view search: each object it receives is cast to GLFlipView and told to dump.
 */
package flipboard.activities;

import flipboard.gui.flip.GLFlipView;
import flipboard.util.LoadCallback;

final class GlDumpCallback implements LoadCallback {
    final GlDumpTask task;

    GlDumpCallback(GlDumpTask globalGlDumpCallback) {
        this.task = globalGlDumpCallback;
    }

    @Override
    public final void accept(Object obj) {
        ((GLFlipView) obj).dump();
    }
}
