package flipboard.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.Spinner;

import flipboard.app.R;

/**
 * Spinner that shows its selection list in an alert dialog.
 */
public class CreateMagazineFragment$FLSpinner extends Spinner {

    public CreateMagazineFragment$FLSpinner(Context context) {
        super(context);
    }

    public CreateMagazineFragment$FLSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Override the spinner's default performClick() behavior and show categories in an alert dialog
     */
    @Override
    public boolean performClick() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle(R.string.select_a_category_title);
        FLSpinnerAdapter adapter = new FLSpinnerAdapter(this, this.getAdapter());
        // The dialog preselects the spinner's current position. Picking an item calls onClick
        // below.
        dialogBuilder.setSingleChoiceItems(adapter, this.getSelectedItemPosition(), this);
        dialogBuilder.show();
        return false;
    }

    // Selection callback implementation of DialogInterface.OnClickListener
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // setSelection fires the spinner's OnItemSelectedListener, so the owner sees choices made
        // in the dialog.
        this.setSelection(which);
        dialog.dismiss();
    }

}
