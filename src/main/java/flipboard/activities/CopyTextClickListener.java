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
        // The text given at construction (the help address) is sent, not anything from the dialog.
        AndroidUtil.sendText(parent.callback.parent.activity, text, null);
    }
}
