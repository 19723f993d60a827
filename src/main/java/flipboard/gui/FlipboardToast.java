/*
 * Toast built from an inflated layout holding an icon and a message, each hidden when unset. The
 * static show helpers post a runnable to the main thread that shows the activity's message view
 * with a success icon, a failure icon or none; a null activity is ignored.
 */
package flipboard.gui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.service.FlipboardManager;

public final class FlipboardToast extends Toast {
    public final ViewGroup container;

    private final TextView messageView;
    private final ImageView icon;

    private FlipboardToast(Context context, String message) {
        super(context);

        // The layout is inflated into a FrameLayout container that becomes the toast's view. The
        // icon and text views are looked up inside it, so they exist only if the layout supplies
        // R.id.image and R.id.text.
        this.container = new FrameLayout(context);
        View.inflate(context, R.layout.toast_layout, this.container);
        setView(this.container);

        this.icon = (ImageView) this.container.findViewById(R.id.image);
        this.messageView = (TextView) this.container.findViewById(R.id.text);

        // The toast starts with no icon and is centred vertically; a null message hides the text
        // view.
        setIcon(0);
        setText(message);
        setGravity(Gravity.CENTER_VERTICAL, 0, 0);
    }

    public FlipboardToast(Context context, String message, byte unused) {
        this(context, message);
    }

    public FlipboardToast(Context context) {
        this(context, null, (byte) 0);
    }

    public static void showSuccess(FlipboardActivity activity, String message) {
        if (activity != null) {
            FlipboardManager.instance.postToMainThread(new ShowSuccessToastRunnable(activity, message));
        }
    }

    public static void showFailure(FlipboardActivity activity, String message) {
        if (activity != null) {
            FlipboardManager.instance.postToMainThread(new ShowFailureToastRunnable(activity, message));
        }
    }

    public static void showMessage(FlipboardActivity activity, String message) {
        if (activity != null) {
            FlipboardManager.instance.postToMainThread(new ShowMessageToastRunnable(activity, message));
        }
    }

    @Override
    public final void setText(int resid) {
        if (this.messageView != null) {
            // Resource id 0 means no text, so the view is hidden instead of set. Both setText
            // overloads and setIcon follow this rule and do nothing when their view is missing.
            if (resid != 0) {
                this.messageView.setVisibility(View.VISIBLE);
                this.messageView.setText(resid);
                return;
            }
            this.messageView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void setText(CharSequence message) {
        if (this.messageView != null) {
            if (message != null) {
                this.messageView.setVisibility(View.VISIBLE);
                this.messageView.setText(message);
                return;
            }
            this.messageView.setVisibility(View.GONE);
        }
    }

    public final void setIcon(int resid) {
        if (this.icon != null) {
            if (resid != 0) {
                this.icon.setVisibility(View.VISIBLE);
                this.icon.setImageResource(resid);
                return;
            }
            this.icon.setVisibility(View.GONE);
        }
    }

    public final void showWithIcon(int resid, String message) {
        setIcon(resid);
        setText(message);
        show();
    }

    @Override
    public final void show() {
        super.show();
        // The container is forced visible on every show.
        this.container.setVisibility(View.VISIBLE);
    }
}
