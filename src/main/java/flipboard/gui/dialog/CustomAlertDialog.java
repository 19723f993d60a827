/*
 * Alert dialog that shows a prebuilt content view without a title bar, under the app's dialog
 * theme, and logs a warning instead of throwing when showing or dismissing fails.
 */
package flipboard.gui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import flipboard.app.R;
import flipboard.util.FlipLog;

public class CustomAlertDialog extends AlertDialog {
    View contentView;

    /**
     * The byte value is ignored; this overload lets package code reach the private themed
     * constructor.
     */
    CustomAlertDialog(Context context, View view, byte b) {
        this(context, view);
    }

    public CustomAlertDialog(Context context) {
        super(context);
    }

    private CustomAlertDialog(Context context, View view) {
        super(context, R.style.AlertDialogStyle);
        this.contentView = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede super.onCreate and setContentView, since window features can't be requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        setCancelable(true);
        // Clearing these flags lets input fields in the custom view take focus and bring up the
        // soft keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            FlipLog.MAIN.warn(e);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            FlipLog.MAIN.warn(e);
        }
    }
}
