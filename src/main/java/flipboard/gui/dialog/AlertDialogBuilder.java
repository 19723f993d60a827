/*
 * Replaces the stock alert dialog layout with one inflated custom view: each setter reveals and
 * fills a section of that view instead of storing state in the base builder, and create wraps the
 * view in a CustomAlertDialog. The created dialog is kept in a field that the row and button
 * listeners read when clicked, so create must run before any click. Sections missing from the
 * layout and null inputs are skipped without error.
 */
package flipboard.gui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import flipboard.app.R;
import flipboard.gui.FLTextViewInterface;

public final class AlertDialogBuilder extends AlertDialog.Builder {
    final Context context;
    public final View contentView;
    /**
     * Null until create is called; the click listeners dismiss and report against it.
     */
    AlertDialog dialog;

    public AlertDialogBuilder(Context context) {
        super(context);
        this.context = context;
        // Inflated once here; every setter edits this same view, so repeated calls accumulate or
        // overwrite its sections.
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alertdialog, null);
    }

    @Override
    public final AlertDialog.Builder setTitle(int resId) {
        return setTitle(context.getResources().getString(resId));
    }

    @Override
    public final AlertDialog.Builder setTitle(CharSequence text) {
        FLTextViewInterface title = (FLTextViewInterface) contentView.findViewById(R.id.title);
        if (title != null && text != null) {
            title.setVisibility(View.VISIBLE);
            title.setText(text);
        }
        // Returns this builder rather than calling the base setter, so the base builder never
        // holds a title.
        return this;
    }

    @Override
    public final AlertDialog.Builder setMessage(int resId) {
        return setMessage(context.getResources().getString(resId));
    }

    @Override
    public final AlertDialog.Builder setMessage(CharSequence text) {
        FLTextViewInterface message = (FLTextViewInterface) contentView.findViewById(R.id.message);
        if (message != null && text != null) {
            message.setVisibility(View.VISIBLE);
            message.setText(text);
        }
        return this;
    }

    @Override
    public final AlertDialog.Builder setView(View view) {
        ViewGroup custom = (ViewGroup) contentView.findViewById(R.id.custom);
        if (custom != null && view != null) {
            custom.setVisibility(View.VISIBLE);
            // Views are appended, so each call adds another child to the custom section.
            custom.addView(view);
        }
        return this;
    }

    @Override
    public final AlertDialog.Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        // setAdapter, setItems and setSingleChoiceItems share this list, so the last call decides
        // its adapter and click listener.
        ListView list = (ListView) contentView.findViewById(R.id.list);
        if (list != null && adapter != null) {
            list.setVisibility(View.VISIBLE);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new BuilderListItemClickListener(this, listener));
        }
        return this;
    }

    @Override
    public final AlertDialog.Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        ListView list = (ListView) contentView.findViewById(R.id.list);
        if (list != null && items != null) {
            list.setVisibility(View.VISIBLE);
            // A selected index of -1 matches no row, so plain items show no check.
            list.setAdapter(new ChoiceAdapter(context, R.layout.alertdialog_item, items, -1));
            list.setOnItemClickListener(new BuilderItemsClickListener(this, listener));
        }
        return this;
    }

    @Override
    public final AlertDialog.Builder setSingleChoiceItems(CharSequence[] items, int currentSelected, DialogInterface.OnClickListener listener) {
        ListView list = (ListView) contentView.findViewById(R.id.list);
        if (list != null && items != null) {
            list.setVisibility(View.VISIBLE);
            // currentSelected marks the checked row; a value outside the item range checks
            // nothing.
            ChoiceAdapter adapter = new ChoiceAdapter(context, R.layout.alertdialog_singlechoice, items, currentSelected);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new SingleChoiceClickListener(this, adapter, listener));
        }
        return this;
    }

    @Override
    public final AlertDialog.Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(context.getResources().getString(resId), listener);
    }

    @Override
    public final AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setButton(text, listener, R.id.positive, DialogInterface.BUTTON_POSITIVE);
    }

    @Override
    public final AlertDialog.Builder setNeutralButton(int resId, DialogInterface.OnClickListener listener) {
        return setNeutralButton(context.getResources().getString(resId), listener);
    }

    @Override
    public final AlertDialog.Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setButton(text, listener, R.id.neutral, DialogInterface.BUTTON_NEUTRAL);
    }

    @Override
    public final AlertDialog.Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(context.getResources().getString(resId), listener);
    }

    @Override
    public final AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setButton(text, listener, R.id.negative, DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * Shared by the three button setters; which is a DialogInterface button constant passed to
     * ButtonClickListener along with the listener.
     */
    private AlertDialog.Builder setButton(CharSequence text, DialogInterface.OnClickListener listener, int buttonId, int which) {
        View buttons = contentView.findViewById(R.id.buttons);
        if (buttons != null) {
            // The buttons bar is shown even when the button view is missing or the text is null.
            buttons.setVisibility(View.VISIBLE);
        }
        Button button = (Button) contentView.findViewById(buttonId);
        if (!(button == null || text == null)) {
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(new ButtonClickListener(this, listener, which));
        }
        return this;
    }

    @Override
    public final AlertDialog create() {
        // The byte argument only selects the package-private constructor that applies the dialog
        // theme; the new dialog replaces any earlier one in the field.
        dialog = new CustomAlertDialog(context, contentView, (byte) 0);
        return dialog;
    }
}
