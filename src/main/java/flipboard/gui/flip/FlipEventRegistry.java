package flipboard.gui.flip;

import flipboard.gui.FLBitmapView;
import flipboard.util.Observable;

/**
 * Tells the registered bitmap views when flips or view animations start (FLIP_STARTED) and when
 * all of them have ended (FLIPS_IDLE), so they can hold back bitmap work while pages move.
 */
public final class FlipEventRegistry {
    private static final Observable<Object, FlipState, Object> observers = new Observable<Object, FlipState, Object>();

    /** Number of flips and animations running now. */
    private static int running;

    private FlipEventRegistry() {
    }

    public static void register(FLBitmapView view) {
        observers.addObserver(view);
    }

    public static void unregister(FLBitmapView view) {
        observers.removeObserver(view);
    }

    public static void onAnimationStarted() {
        boolean first;
        synchronized (FlipEventRegistry.class) {
            first = running++ == 0;
        }
        if (first) {
            observers.notifyObservers(FlipState.FLIP_STARTED, null);
        }
    }

    public static void onAnimationEnded() {
        boolean last;
        synchronized (FlipEventRegistry.class) {
            if (running > 0) {
                running--;
            }
            last = running == 0;
        }
        if (last) {
            observers.notifyObservers(FlipState.FLIPS_IDLE, null);
        }
    }
}
