/*
 * On the positive button of StartupChecksRunnable's China notice, runs the base handling and then
 * opens the download URL with an ACTION_VIEW intent started from that runnable's activity.
 */
package flipboard.activities;

import android.content.Intent;
import android.net.Uri;

import flipboard.gui.dialog.AlertDialogListener;

final class OpenDownloadDialogListener extends AlertDialogListener {
	final StartupChecksRunnable parent;
	final String url;

	OpenDownloadDialogListener(StartupChecksRunnable parent, String url) {
        this.parent = parent;
        this.url = url;
	}

	@Override
	public final void onPositiveClicked(final android.support.v4.app.DialogFragment dialog) {
        super.onPositiveClicked(dialog);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
        this.parent.activity.startActivity(intent);
	}
}
