package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import flipboard.app.R;

/**
 * ViewFlipper used as a drill-down stack: flipTo slides a view in from the end on top of the
 * shown one, flipBack slides back to the view below and drops the views above it. Child 0 is the
 * root.
 */
public class FLViewFlipper extends ViewFlipper {

    public FLViewFlipper(Context context) {
        super(context);
    }

    public FLViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows view, adding it after the current children when it is not one of them yet.
     */
    public void flipTo(View view) {
        if (indexOfChild(view) < 0) {
            addView(view);
        }
        setInAnimation(getContext(), R.anim.slide_in_from_end);
        setOutAnimation(getContext(), R.anim.slide_out_to_start);
        setDisplayedChild(indexOfChild(view));
    }

    /**
     * Goes one level back and removes the view that was shown and every view above it. Does
     * nothing at the root.
     */
    public void flipBack() {
        int current = getDisplayedChild();
        if (current <= 0) {
            return;
        }
        setInAnimation(getContext(), R.anim.slide_in_from_start);
        setOutAnimation(getContext(), R.anim.slide_out_to_end);
        showPrevious();
        removeViews(current, getChildCount() - current);
    }

    /**
     * Whether the root, child 0, is the one shown.
     */
    public boolean isAtRoot() {
        return getDisplayedChild() == 0;
    }
}
