/*
 * Button handler that asks the user to confirm reporting an item's author. The dialog's positive
 * button, labelled with the flag-inappropriate string, is wired to ReportAuthorConfirmListener,
 * which does the report and the mute.
 */
package flipboard.util;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.model.FeedItem;
import flipboard.service.Section;

final class ReportAuthorDialogListener implements DialogInterface.OnClickListener {
    final FragmentActivity activity;
    final FeedItem item;
    final Section section;

    ReportAuthorDialogListener(FragmentActivity activity, FeedItem item, Section section) {
        this.activity = activity;
        this.item = item;
        this.section = section;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // Unlike the flag and read-later handlers, this one does not check that the activity is
        // resumed before showing the dialog.
        OptionsDialogFragment df = new OptionsDialogFragment();
        df.setTitleRes(R.string.report_author_alert_title);
        df.message = this.activity.getResources().getString(R.string.report_author_alert_message);
        df.setNegativeTextRes(R.string.cancel_button);
        df.setPositiveTextRes(R.string.flag_inappropriate);
        // The confirm listener reads activity, item and section back through this object.
        df.listener = new ReportAuthorConfirmListener(this);
        df.show(this.activity.getSupportFragmentManager(), "");
    }
}
