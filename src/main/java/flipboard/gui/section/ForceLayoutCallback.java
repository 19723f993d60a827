/*
 * Per-child callback for the debug dialog's forced-layout option; each object it receives must be
 * a View, which it marks with forceLayout.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.util.LoadCallback;

final class ForceLayoutCallback implements LoadCallback {
    final SectionDebugDialogListener parent;

    ForceLayoutCallback(SectionDebugDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public final void accept(Object object) {
        View view = (View) object;
        view.forceLayout();
    }
}
