package flipboard.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import flipboard.service.FlipboardManager;

/**
 * Snapshot of one touch event. It also holds process-wide slop and density values.
 */
public final class TouchEventState {
    public static float density;
    public static int slopLong;
    public static int slopTap;
    public final boolean allowDrag;
    public final boolean allowLong;
    final Context context;
    public final long eventTime;
    public int pointerCount;
    public boolean pressed;
    public float rawX;
    public float rawY;
    public boolean moved;
    public boolean multiTouch;
    public float startX;
    public float startY;
    // The back-swipe tracking of FlipboardActivity: the last raw position, the movement summed
    // since ACTION_DOWN, and whether the gesture was given up.
    public float lastX;
    public float lastY;
    public float deltaX;
    public float deltaY;
    public boolean abandoned;
    public final long downTime;
    public final boolean trackingEnabled;
    public final boolean flingEnabled;
    // Set with the slops: a vertical move of slopTap gives up a back swipe, a horizontal move of
    // slopLong is needed for one, and a move past slopTap counts as moved. velocityScale turns
    // pixels into dp.
    public static float verticalThreshold;
    public static float horizontalThreshold;
    public static float moveThreshold;
    public static float velocityScale;

    public TouchEventState(MotionEvent event, boolean allowDrag, boolean allowLong) {
        this.allowDrag = allowDrag;
        this.allowLong = allowLong;
        this.eventTime = event.getEventTime();
        this.context = FlipboardManager.instance.appContext;
        this.rawX = event.getRawX();
        this.rawY = event.getRawY();
        this.lastX = this.rawX;
        this.lastY = this.rawY;
        this.downTime = event.getDownTime();
        this.trackingEnabled = allowDrag;
        this.flingEnabled = allowLong;
        // Each new state replaces cachedDeviceInfo on the manager.
        FlipboardManager.instance.cachedDeviceInfo = this;
        this.multiTouch = event.getPointerCount() > 1;
        // Computed on the first event only, with zero marking not yet computed. slopLong is 5 and
        // slopTap 3 times the scaled touch slop, so a slop of 8 gives 40 and 24.
        if (slopLong == 0) {
            int slop = ViewConfiguration.get(this.context).getScaledTouchSlop();
            slopLong = slop * 5;
            slopTap = slop * 3;
            density = this.context.getResources().getDisplayMetrics().density;
            verticalThreshold = slopTap;
            horizontalThreshold = slopLong;
            moveThreshold = slopTap;
            velocityScale = 1 / density;
        }
    }
}
