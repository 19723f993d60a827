/*
 * Sorts ResolveInfo share targets by the label the package manager loads for each, comparing them
 * case-insensitively.
 */
package flipboard.gui.dialog;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;

/**
 * Orders the share targets of a ShareDialog by their label.
 */
final class ShareAppComparator implements Comparator<ResolveInfo> {
    final ShareDialog dialog;
    final PackageManager packageManager;

    ShareAppComparator(ShareDialog dialog, PackageManager packageManager) {
        this.dialog = dialog;
        this.packageManager = packageManager;
    }

    @Override
    public final int compare(ResolveInfo first, ResolveInfo second) {
        // Labels are reloaded on every comparison, and labels that differ only in case, such as
        // Mail and mail, compare as equal.
        return first.loadLabel(packageManager).toString().compareToIgnoreCase(second.loadLabel(packageManager).toString());
    }
}
