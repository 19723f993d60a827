/*
 * Builds the share dialog from its arguments: it looks up the section and item to share, lists the
 * activities that accept plain-text sends, drops this app from them, sorts them, and wires the
 * list to an adapter and a click listener.
 */
package flipboard.gui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import flipboard.app.R;
import flipboard.service.FlipboardManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ShareDialogFragment extends FlipboardDialogFragment {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        ShareDialog dialog = new ShareDialog(getActivity());
        Bundle args = getArguments();
        dialog.arguments = args;

        String sectionId = args.getString("extra_section_id");
        if (sectionId != null) {
            dialog.section = FlipboardManager.instance.currentUser.findSectionById(sectionId);
        }

        String itemId = args.getString("extra_current_item");
        // The item is only looked up inside a found section.
        if (itemId != null && dialog.section != null) {
            dialog.item = dialog.section.findItem(itemId);
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        final PackageManager packageManager = dialog.getContext().getPackageManager();
        List ris = packageManager.queryIntentActivities(share, 0);
        String packageName = dialog.getContext().getString(R.string.flipboard_app_title);

        // Leave this app out of the share targets
        for (Iterator iterator = ris.iterator(); iterator.hasNext(); ) {
            // Matches by visible label against the app title string, removing through the iterator
            // while walking the list.
            if (((ResolveInfo) iterator.next()).loadLabel(packageManager).equals(packageName)) {
                iterator.remove();
            }
        }
        // The adapter and click listener get the same sorted list, so a clicked position maps to
        // the row shown there.
        Collections.sort(ris, new ShareAppComparator(dialog, packageManager));
        ShareDialog.listView.setAdapter(new ShareTargetAdapter(dialog, ris));
        ShareDialog.listView.setOnItemClickListener(new ShareItemClickListener(dialog, ris));
        return dialog;
    }
}
