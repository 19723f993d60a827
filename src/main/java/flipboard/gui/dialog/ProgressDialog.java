/*
 * A cancelable dialog with a message and a determinate progress bar whose value the caller updates
 * through setProgress.
 */
package flipboard.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import flipboard.app.R;

public final class ProgressDialog extends Dialog {
    private final ProgressBar progressBar;

    public ProgressDialog(Context context, String message) {
        super(context, R.style.ProgressDialog);
        setContentView(R.layout.progress_bar_layout);
        ((TextView) findViewById(R.id.text)).setText(message);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // With max 100, setProgress takes a percentage, so setProgress(40) fills 40 of the 100
        // steps.
        this.progressBar.setMax(100);
        this.progressBar.setIndeterminate(false);
        setCancelable(true);
    }

    public final void setProgress(int i) {
        this.progressBar.setProgress(i);
    }
}
