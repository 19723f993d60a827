/*
 * Click handler for a mute-list checkbox. It copies the box's new checked state into its MuteRow
 * and marks the row as changed. A row toggled off and back on stays marked changed.
 */
package flipboard.activities;

import android.view.View;
import android.widget.CheckBox;

final class MuteCheckClickListener
    implements android.view.View.OnClickListener
{

    final MuteListAdapter adapter;
    final MuteRow row;
    final CheckBox checkBox;

    MuteCheckClickListener(MuteListAdapter mutelistadapter, MuteRow muterow, CheckBox checkbox)
    {
        adapter = mutelistadapter;
        row = muterow;
        checkBox = checkbox;
    }

    @Override
    public final void onClick(View view)
    {
        row.checked = checkBox.isChecked();
        row.changed = true;
    }
}
