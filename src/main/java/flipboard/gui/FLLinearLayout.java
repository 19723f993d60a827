/*
 * Adds no behavior of its own: both constructors pass their arguments straight to LinearLayout,
 * and the AttributeSet one is the one layout inflation uses.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout base of the app's inflated views.
 */
public class FLLinearLayout extends LinearLayout {

    public FLLinearLayout(Context context) {
        super(context);
    }

    public FLLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
