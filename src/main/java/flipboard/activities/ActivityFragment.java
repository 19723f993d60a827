/*
 * Base fragment that adds a launched-by-activity marker extra to each intent it starts. It also
 * tracks whether it is attached to an activity and hands options-menu preparation to the action
 * bar found in its own layout.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.actionbar.FLActionBar;

public class ActivityFragment extends Fragment {
    /**
     * True between onAttach and onDetach, and false before the first attach and after a detach.
     */
    public boolean attached;
    Intent pendingIntent;
    int requestCode;

    /**
     * Flags every intent started from this fragment as launched by Flipboard.
     */
    @Override public void startActivity(Intent intent) {
        // Only the presence of the extra is checked, so an extra the caller already set, even to
        // false, is left unchanged. The same rule holds for startActivityForResult below.
        if (!intent.hasExtra("launched_by_flipboard_activity")) {
            intent.putExtra("launched_by_flipboard_activity", true);
        }
        super.startActivity(intent);
    }

    /**
     * Flags every intent started from this fragment as launched by Flipboard.
     */
    @Override public void startActivityForResult(Intent intent, int requestCode) {
        if (!intent.hasExtra("launched_by_flipboard_activity")) {
            intent.putExtra("launched_by_flipboard_activity", true);
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onAttach(Activity activity) {
        attached = true;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        attached = false;
        super.onDetach();
    }

    /** Return the associated action bar view. */
    public FLActionBar getActionBar() {
        View view = getView();
        // Returns null while the fragment has no view. The cast assumes the view with the
        // action_bar id is an FLActionBar.
        return view != null ? (FLActionBar) view.findViewById(R.id.action_bar) : null;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Instead of filling the menu, preparing it toggles the action bar's overflow menu. When
        // there is no action bar, nothing happens.
        FLActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.toggleOverflowMenu();
        }
    }
}
