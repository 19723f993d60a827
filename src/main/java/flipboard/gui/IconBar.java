package flipboard.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import flipboard.app.AppStyles;

/**
 * Base class for components with an arrangement of icons.
 */
public class IconBar extends LinearLayout {
    /**Visual size of the item icons in pixels */
    public int iconSize;
    /**Margin between each icon in the layout */
    public int iconSpacing;

    /** Margin around the icons */
    public int iconMargin;

    /**
     * Used to keep track of how many icons have been marked selected.
     */
    public int numSelectedIcons = 0;

    /**
     * Set through setObserver; null until then.
     */
    SelectionObserver observer;

    public IconBar(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public IconBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    /**
     * Loads the icon size, spacing and margin custom attributes from the layout.
     * @param context
     * 		current context
     * @param attrs
     * 		attributeSet passed into the constructor (containing any custom attrs)
     * @param defStyle
     * 		default styling
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Only attributes actually present in the layout are iterated, so a missing attribute
        // leaves its field at 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, AppStyles.IconBar, defStyle, 0);
        final int N = ta.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                // List all custom attributes here
                case 0:
                    iconSize = ta.getDimensionPixelSize(attr, -1);
                    break;
                case 1:
                    iconSpacing = ta.getDimensionPixelSize(attr, -1);
                    break;
                case 2:
                    iconMargin = ta.getDimensionPixelSize(attr, -1);
                    break;
            }
        }
        // The TypedArray must not be used after recycle.
        ta.recycle();
    }

    public int getNumSelectedIcons() {
        return this.numSelectedIcons;
    }

    public void setObserver(SelectionObserver observer) {
        this.observer = observer;
    }
}
