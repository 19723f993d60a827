/*
 * Builds and manages the action bar's overflow menu as a full-window, transparent popup. Its
 * content layout places an inner scroll view of menu rows near the anchor, and a tap on a row or
 * outside the list closes the menu through the action bar. Showing and dismissing are both posted
 * to the main thread as small tasks.
 */
package flipboard.gui.actionbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import flipboard.app.R;
import flipboard.gui.FLStaticTextView;
import flipboard.service.FlipboardManager;
import flipboard.util.FlipLog;

import java.util.List;

public final class OverflowPopup extends PopupWindow {
    public static final FlipLog log = FlipLog.getLogger("actionbar");

    Activity activity;
    View anchor;
    FLActionBar actionBar;
    PopupContentLayout content;
    ScrollView scrollView;

    public OverflowPopup(Activity activity, FLActionBar actionBar, View anchor, List<ActionMenuItem> items) {
        super(activity);

        this.activity = activity;
        setAnimationStyle(R.style.FLPopover);
        this.anchor = anchor;
        this.actionBar = actionBar;

        // The content layout reads anchor, actionBar and scrollView from this popup during
        // measure, layout and touch handling, so these fields must be set before the popup is
        // shown.
        content = new PopupContentLayout(this, activity);
        scrollView = (ScrollView) View.inflate(activity, R.layout.actionbar_menu, null);
        ViewGroup v = (ViewGroup) scrollView.findViewById(R.id.list);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollView.setLayoutParams(lp);
        scrollView.setFillViewport(false);
        content.addView(scrollView);
        // Full-window size with no background lets the content layout catch every touch outside
        // the list and position the list itself.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);
        setTouchable(true);
        setContentView(content);

        // With an empty list no rows are added and the last-item check below never runs.
        for (ActionMenuItem item : items) {
            View menuItem = View.inflate(activity, R.layout.actionbar_text_item, null);
            FLStaticTextView title = (FLStaticTextView) menuItem.findViewById(R.id.actionbar_text_item_text);
            title.setText(item.title);
            title.setBackgroundDrawable(null);
            menuItem.setOnClickListener(new MenuItemClickListener(this, activity, item));

            if (item.label != null) {
                FLStaticTextView subtext = (FLStaticTextView) menuItem.findViewById(R.id.actionbar_text_item_subtext);
                subtext.setText(item.label);
                subtext.setVisibility(View.VISIBLE);
            }

            v.addView(menuItem);

            // The last item has no divider below it
            if (item == items.get(items.size() - 1)) {
                // The check compares by reference, so if the last item object also appears earlier
                // in the list, that earlier row hides its divider too.
                View divider = menuItem.findViewById(R.id.actionbar_text_item_divider);
                divider.setVisibility(View.GONE);
            }
        }

    }

    public final void show() {
        FlipboardManager.instance.runOnMainThread(new ShowPopupTask(this));
    }

    @Override
    public final void dismiss() {
        // Posted rather than run directly; DismissPopupTask calls superDismiss so the base dismiss
        // runs without re-entering this override.
        FlipboardManager.instance.runOnMainThread(new DismissPopupTask(this));
    }

    void superDismiss() {
        super.dismiss();
    }

    @Override
    public final String toString() {
        // Returns the simple class name, e.g. flipboard.gui.actionbar.OverflowPopup gives
        // OverflowPopup.
        String name = getClass().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
