/*
 * Long-press handler installed by ActionMenuItem.getActionView that shows the item's title in a
 * toast.
 */
package flipboard.gui.actionbar;

import android.view.View;

import flipboard.gui.FlipboardToast;

final class ItemLongClickListener implements View.OnLongClickListener {
    final ActionMenuItem item;

    ItemLongClickListener(ActionMenuItem item) {
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View v) {
        new FlipboardToast(item.context, String.valueOf(item.title), (byte) 0).show();
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
