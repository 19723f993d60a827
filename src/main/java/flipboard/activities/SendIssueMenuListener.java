/*
 * Menu item handler that sends the issue report, passing the item's action view to sendIssue, and
 * returns true to consume the click.
 */
package flipboard.activities;

import android.view.MenuItem;

final class SendIssueMenuListener
    implements android.view.MenuItem.OnMenuItemClickListener
{

    final ReportIssueActivity activity;

    SendIssueMenuListener(ReportIssueActivity reportissueactivity)
    {
        activity = reportissueactivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuitem)
    {
        activity.sendIssue(menuitem.getActionView());
        return true;
    }
}
