// Stand-in for the drag listener of a drag-and-drop grid library (shrunk name
// org.askerov.dynamicgid.l), told by DynamicGridView when a drag starts, moves and drops.
package org.askerov.dynamicgid;

import android.view.MotionEvent;

public interface l {
    /** The dragged item was dropped. */
    void a();

    /** A drag started. */
    void b();

    /** The pointer moved during a drag. */
    void a(MotionEvent event);
}
