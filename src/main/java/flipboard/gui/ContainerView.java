package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import flipboard.gui.flip.GLFlipView;

/**
 * Base of the app's hand-laid-out view groups. It also tells a view how far its page is from the
 * page a flip view shows.
 */
public abstract class ContainerView extends ViewGroup {

    public ContainerView(Context context) {
        super(context);
    }

    public ContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Pages between the page holding view and the current page of the flip view around it; 0
     * when no flip view holds it.
     */
    public static int getPageOffset(View view) {
        View child = view;
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            if (parent instanceof GLFlipView) {
                return ((GLFlipView) parent).getViewOffset(child);
            }
            child = (View) parent;
            parent = parent.getParent();
        }
        return 0;
    }
}
