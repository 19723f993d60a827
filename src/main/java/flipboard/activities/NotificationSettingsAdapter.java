/*
 * Lists the notification types from the current config's whitelist, each with a checkbox, and
 * flips a type's setting when its row is tapped. Each row pairs a type with the value
 * notificationSettings held for it at construction. The live setting is read from
 * notificationSettings each time a row is drawn or tapped. The default is the stored pair value,
 * or true when that is null. A tap writes the flipped value back and sets settingsChanged on the
 * activity.
 */
package flipboard.activities;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import flipboard.app.R;
import flipboard.gui.FLLabelTextView;
import flipboard.service.FlipboardManager;

import java.util.ArrayList;
import java.util.List;

final class NotificationSettingsAdapter extends BaseAdapter
    implements android.widget.AdapterView.OnItemClickListener
{

    final NotificationSettingsActivity activity;
    List<Pair<String, Boolean>> rows;

    public NotificationSettingsAdapter(NotificationSettingsActivity notificationsettingsactivity)
    {
        activity = notificationsettingsactivity;
        List<String> types = FlipboardManager.instance.getCurrentConfig().whitelist;
        int j;
        // A null whitelist gives an empty list, so the adapter shows no rows.
        if (types != null)
        {
            j = types.size();
        } else
        {
            j = 0;
        }
        rows = new ArrayList<>(j);
        if (types != null)
        {
            for (String s : types)
            {
                rows.add(new Pair<>(s, (Boolean)notificationsettingsactivity.notificationSettings.get(s)));
            }
        }
    }

    @Override
    public final int getCount()
    {
        return rows.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return getRow(i);
    }

    private Pair<String, Boolean> getRow(int i)
    {
        return rows.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        Pair<String, Boolean> pair = getRow(i);
        SettingsRowHolder holder;
        if (view != null)
        {
            holder = (SettingsRowHolder)view.getTag();
        } else
        {
            view = View.inflate(activity, R.layout.settings_click_row, null);
            // The byte argument only selects the package-visible constructor. The holder is cached
            // in the view's tag, so recycled views skip the lookups.
            holder = new SettingsRowHolder(activity, (byte)0);
            holder.label = (FLLabelTextView)view.findViewById(R.id.settings_click_row_text);
            holder.checkBox = (CheckBox)view.findViewById(R.id.settings_click_row_checkbox);
            holder.checkBox.setVisibility(View.VISIBLE);
            // The checkbox is not clickable, so taps go to the row and reach onItemClick, which
            // does the toggle.
            holder.checkBox.setClickable(false);
            view.setTag(holder);
        }
        String s = FlipboardManager.instance.localizeString(pair.first);
        holder.label.setText(s);
        // Example: a type with no live value and a null pair value reads as true, so its box shows
        // checked.
        boolean flag = activity.notificationSettings.getBoolean(pair.first, pair.second != null ? pair.second.booleanValue() : true);
        holder.checkBox.setChecked(flag);
        return view;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Toggle: a current value of true writes false, and false writes true.
        boolean flag = true;
        Pair<String, Boolean> pair = getRow(i);
        if (activity.notificationSettings.getBoolean(pair.first, pair.second != null ? pair.second.booleanValue() : true))
        {
            flag = false;
        }
        activity.notificationSettings.put(pair.first, Boolean.valueOf(flag));
        ((SettingsRowHolder)view.getTag()).checkBox.setChecked(flag);
        activity.settingsChanged = true;
    }
}
