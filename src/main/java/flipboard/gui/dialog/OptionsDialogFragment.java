/*
 * Configurable options dialog: callers fill public fields or use the resource setters, and
 * onCreateDialog turns whatever is set into AlertDialogBuilder calls. Clicks on list rows reach
 * the inherited listener through small forwarding listeners.
 */
package flipboard.gui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import flipboard.app.FlipboardApplication;

public final class OptionsDialogFragment extends FlipboardDialogFragment {
    public ListAdapter adapter;
    public CharSequence[] items;
    public int layoutResId;
    String[] choices;
    int selectedIndex;
    public String negativeText;
    String neutralText;
    public String positiveText;
    /**
     * Text under the title; null shows none.
     */
    public String message;

    /**
     * Resolves the string at once through the application instance, so the text is fixed at call
     * time.
     */
    public final void setTitleRes(int resId) {
        title = FlipboardApplication.instance.getString(resId);
    }

    public final void setMessageRes(int resId) {
        message = FlipboardApplication.instance.getString(resId);
    }

    public final void setPositiveTextRes(int resId) {
        positiveText = FlipboardApplication.instance.getString(resId);
    }

    public final void setNegativeTextRes(int resId) {
        negativeText = FlipboardApplication.instance.getString(resId);
    }

    public final void setNeutralTextRes(int resId) {
        neutralText = FlipboardApplication.instance.getString(resId);
    }

    /**
     * selectedIndex is the checked row of choices; -1 checks none.
     */
    public final void setChoices(String[] choices, int selectedIndex) {
        this.choices = choices;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
        if (this.title != null) {
            builder.setTitle(this.title);
        }
        if (this.message != null) {
            builder.setMessage(this.message);
        }
        // Zero or a negative id means no custom view.
        if (layoutResId > 0) {
            builder.setView(View.inflate(getActivity(), layoutResId, null));
        }
        // choices, adapter and items all fill the same list, so when several are set the last
        // applied wins: items over adapter over choices.
        if (this.choices != null) {
            builder.setSingleChoiceItems((CharSequence[]) this.choices, this.selectedIndex, new SingleChoiceListener(this));
        }
        if (adapter != null) {
            builder.setAdapter(adapter, new AdapterClickListener(this));
        }
        if (items != null) {
            builder.setItems(items, new ChoiceClickListener(this));
        }
        // Each button appears only when its text is set.
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new PositiveClickListener(this));
        }
        if (neutralText != null) {
            builder.setNeutralButton(neutralText, new NeutralClickListener(this));
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new NegativeClickListener(this));
        }
        Dialog createdDialog = builder.create();
        // cancelableOutside is inherited and decides whether a tap outside the dialog cancels it.
        createdDialog.setCanceledOnTouchOutside(cancelableOutside);
        return createdDialog;
    }
}
