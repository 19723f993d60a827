/*
 * Drawer layout that lets registered checks intercept the back key before the normal drawer
 * handling runs. TocPagerAdapter adds the sections fragment's back handler to backHandlers. A
 * static helper reports whether neither side drawer is open.
 */
package flipboard.gui.personal;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;

import flipboard.activities.ConditionCheck;

import java.util.ArrayList;
import java.util.List;

public class FLDrawerLayout extends DrawerLayout {
    List<ConditionCheck> backHandlers = new ArrayList<>();

    public FLDrawerLayout(Context context) {
        super(context);
    }

    public FLDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FLDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // handle special key events here
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Handlers are asked in insertion order. The first one that returns true stops the
            // loop, so later handlers are not asked and super.onKeyUp is skipped.
            for (ConditionCheck handler : backHandlers) {
                handled = handler.isComplete();
                if (handled) {
                    break;
                }
            }
        }
        if (!handled) {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    /**
     * A null layout counts as closed. Otherwise the result is true only when both the left and the
     * right drawer are shut.
     */
    public static boolean areDrawersClosed(DrawerLayout drawerLayout) {
        return drawerLayout == null || !(drawerLayout.isDrawerOpen(Gravity.RIGHT) || drawerLayout.isDrawerOpen(Gravity.LEFT));
    }
}
