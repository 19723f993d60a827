package flipboard.activities;

import android.content.DialogInterface;

import flipboard.util.AndroidUtil;

/**
 * Dialog button that shares the account service's summary of the given text.
 */
final class CopyTextClickListener implements DialogInterface.OnClickListener
{

    final AccountSwitchRunnable parent;
    final String text;

    CopyTextClickListener(AccountSwitchRunnable accountswitchrunnable, String s)
    {
        parent = accountswitchrunnable;
        text = s;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // The summary is built from the text given at construction, not from the dialog.
        AndroidUtil.sendText(parent.pending.owner.activity, parent.accountService.getSummary(text), null);
    }
}
