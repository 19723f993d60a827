/*
 * Timer task from the debug menu. It asks AndroidUtil.forEachViewOfType to pass the GLFlipView
 * views under the activity's content root to GlDumpCallback, which dumps each one.
 */
package flipboard.activities;

import android.view.ViewGroup;

import flipboard.gui.flip.GLFlipView;
import flipboard.util.AndroidUtil;

import java.util.TimerTask;

final class GlDumpTask extends TimerTask {
    final DebugMenuClickListener listener;

    GlDumpTask(DebugMenuClickListener debugMenuClickListener) {
        this.listener = debugMenuClickListener;
    }

    @Override
    public final void run() {
        AndroidUtil.forEachViewOfType((ViewGroup) this.listener.activity.findViewById(android.R.id.content), GLFlipView.class, new GlDumpCallback(this));
    }
}
