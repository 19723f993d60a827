/*
 * A dialog with a message and a dismiss button that always shows itself through the main-thread
 * runner. Callers may set gravity or xOffset before show() to override the window's position, with
 * -1 meaning unset. show() adjusts the window's layout attributes once the dialog is up and then
 * records the time in lastShowTime.
 */
package flipboard.gui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.service.FlipboardManager;

public final class DismissableDialog extends Dialog {
    final ImageButton dismissButton;
    /**
     * -1 is the unset marker for these three position fields, checked in show().
     */
    protected int gravity = -1;
    long lastShowTime;
    protected int xOffset = -1;
    protected int yOffset = -1;

    public DismissableDialog(Activity activity, String message) {
        super(activity, R.style.ProgressDialog);
        setContentView(R.layout.progress_layout);
        ((TextView) findViewById(R.id.text)).setText(message);
        this.dismissButton = (ImageButton) findViewById(R.id.dimiss_button);
        setCancelable(true);
    }

    /**
     * Resolves the string resource id against the activity's resources and delegates to the
     * message constructor.
     */
    public DismissableDialog(Activity activity, int i) {
        this(activity, activity.getResources().getString(i));
    }

    public final void show() {
        FlipboardManager.instance.runOnMainThread(new Runnable() {
            public final void run() {
                try {
                    // The window attributes are edited after super.show() and written back by
                    // setAttributes below.
                    DismissableDialog.super.show();
                    WindowManager.LayoutParams attributes = DismissableDialog.this.getWindow().getAttributes();
                    // Without an explicit y offset, lift the dialog by a quarter of the screen height
                    if (DismissableDialog.this.yOffset == -1) {
                        // For a display 1920 pixels tall this sets y to -1920 / 4 = -480.
                        attributes.y = -((WindowManager) DismissableDialog.this.getContext().getSystemService("window")).getDefaultDisplay().getHeight() / 4;
                    }
                    // An xOffset or gravity left at -1 keeps the window's own value.
                    if (DismissableDialog.this.xOffset != -1) {
                        attributes.x = DismissableDialog.this.xOffset;
                    }
                    if (DismissableDialog.this.gravity != -1) {
                        attributes.gravity = DismissableDialog.this.gravity;
                    }
                    DismissableDialog.this.getWindow().setAttributes(attributes);
                } catch (IllegalStateException e) {
                } catch (WindowManager.BadTokenException e) {
                }
                // Stamped even when showing threw one of the two exceptions above, which are
                // dropped silently.
                DismissableDialog.this.lastShowTime = System.currentTimeMillis();
            }
        });
    }
}
