/*
 * Base dialog fragment that guards showing and dismissing against the host activity's state and
 * relays cancel and dismiss events to a DialogListener. Instances are retained across
 * configuration changes by default. Dismiss calls are dropped unless the host FlipboardActivity is
 * resumed. Activities started from the fragment carry a boolean extra, and the attached flag
 * follows onAttach and onDetach.
 */
package flipboard.gui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.service.FlipboardManager;

public abstract class FlipboardDialogFragment extends DialogFragment {
    public boolean attached;
    /**
     * Read by subclasses when they build their dialog to decide whether a touch outside cancels
     * it.
     */
    public boolean cancelableOutside = true;
    /**
     * Gets cancel and dismiss events here and taps through the click listener classes; when null,
     * those events are dropped.
     */
    public DialogListener listener;
    public String title;

    public FlipboardDialogFragment() {
        // Retaining keeps this object, with its listener and title, across activity recreation;
        // VideoFragment turns it back off.
        setRetainInstance(true);
    }

    public final void setTitle(int i) {
        this.title = FlipboardApplication.instance.getString(i);
    }

    public final void showIfAttached(FlipboardActivity activity, String str) {
        // Does nothing when the activity is null or not resumed.
        if (activity != null && activity.resumed) {
            show(activity.getSupportFragmentManager(), str);
        }
    }

    public final void show(FragmentManager fragmentManager, String str) {
        FlipboardManager.logUIThreadCheck("FLDialogFragment:show");
        try {
            super.show(fragmentManager, str);
        } catch (RuntimeException e) {
            if (FlipboardManager.instance.isLoggingOut) {
                throw e;
            }
            net.hockeyapp.android.h.a(e, null);
        }
    }

    public final void dismiss() {
        FlipboardManager.logUIThreadCheck("FLDialogFragment:dismiss");
        // The cast requires the host to be a FlipboardActivity; when the host is absent or not
        // resumed, dismiss is skipped and the dialog stays up.
        FlipboardActivity flipboardActivity = (FlipboardActivity) getActivity();
        if (flipboardActivity != null && flipboardActivity.resumed) {
            super.dismiss();
        }
    }

    public final void dismissAllowingStateLoss() {
        FlipboardManager.logUIThreadCheck("FLDialogFragment:dismissAllowingStateLoss");
        FlipboardActivity flipboardActivity = (FlipboardActivity) getActivity();
        if (flipboardActivity != null && flipboardActivity.resumed) {
            super.dismissAllowingStateLoss();
        }
    }

    public boolean hasActionBar() {
        return false;
    }

    /**
     * Called when the home button of this fragment's action bar is tapped. Returning true takes
     * the tap, so the activity does not see it; subclasses with a bar of their own take it in
     * hasActionBar().
     */
    public boolean onHomeClicked() {
        return hasActionBar();
    }

    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (this.listener != null) {
            this.listener.onDialogCancelled(this);
        }
    }

    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.listener != null) {
            this.listener.onDialogDismissed(this);
        }
    }

    public void onDestroyView() {
        // A retained instance's dialog is torn down with the view, and clearing the dismiss
        // listener keeps that teardown from reaching onDismiss and reporting a dismissal to the
        // listener.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setOnDismissListener(null);
        }
        super.onDestroyView();
    }

    public void startActivity(Intent intent) {
        // Adds the boolean extra before delegating; startActivityForResult below does the same, so
        // both launch paths carry it.
        intent.putExtra("launched_by_flipboard_activity", true);
        super.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra("launched_by_flipboard_activity", true);
        super.startActivityForResult(intent, requestCode);
    }

    public void onAttach(Activity activity) {
        this.attached = true;
        super.onAttach(activity);
    }

    public void onDetach() {
        this.attached = false;
        super.onDetach();
    }

    public void onPrepareOptionsMenu(Menu menu) {
        View view = getView();
        // Each menu preparation toggles the overflow menu of the FLActionBar in this fragment's
        // view. Nothing happens before the view exists or when the layout has no bar.
        FLActionBar actionBar = view != null ? (FLActionBar) view.findViewById(R.id.action_bar) : null;
        if (actionBar != null) {
            actionBar.toggleOverflowMenu();
        }
    }
}
