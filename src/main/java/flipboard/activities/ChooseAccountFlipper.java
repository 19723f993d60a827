package flipboard.activities;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import flipboard.gui.FLViewFlipper;

/**
 * The account picker's stack of pages: the account list at the root and the feed lists pushed
 * above it, each page with the adapter of its list.
 */
final class ChooseAccountFlipper extends FLViewFlipper {
    final ChooseAccountActivity activity;
    final Context context;
    /** The adapters of the pages, root first; back pops the last one. */
    final List<AccountListAdapter> adapters = new ArrayList<AccountListAdapter>();

    ChooseAccountFlipper(Context context, ChooseAccountActivity activity) {
        super(context);
        this.context = context;
        this.activity = activity;
    }

    /**
     * Adds the page on top and slides it in; the first page becomes the root without animation.
     */
    final void push(View page, AccountListAdapter adapter) {
        adapters.add(adapter);
        if (getChildCount() == 0) {
            addView(page);
        } else {
            flipTo(page);
        }
    }
}
