/*
 * Click handler on the email field that opens its suggestion drop-down, but only when the field is
 * empty and the manager is not busy.
 */
package flipboard.activities;

import android.view.View;

final class ShowSuggestionsListener
    implements android.view.View.OnClickListener
{

    final ReportIssueActivity activity;

    ShowSuggestionsListener(ReportIssueActivity reportissueactivity)
    {
        activity = reportissueactivity;
    }

    @Override
    public final void onClick(View view)
    {
        if (!activity.manager.isBusy() && activity.emailEdit.getText().length() == 0)
        {
            activity.emailEdit.showDropDown();
        }
    }
}
