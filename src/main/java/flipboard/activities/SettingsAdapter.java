package flipboard.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import flipboard.app.R;

/**
 * Flattens the settings screen's sections into one list: each section's header row, then its
 * rows, in section order. View type 0 is a header, 1 any other row.
 */
final class SettingsAdapter extends BaseAdapter {
    final SettingsActivity activity;

    SettingsAdapter(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        int count = 0;
        for (SettingsSection section : activity.sections) {
            count += section.items.size();
        }
        return count;
    }

    /**
     * The row at a flat position. With sections of 3 and 2 rows, position 4 is the second row of
     * the second section. A position past the end gives null.
     */
    @Override
    public final ToggleItem getItem(int position) {
        for (SettingsSection section : activity.sections) {
            if (position < section.items.size()) {
                return (ToggleItem) section.items.get(position);
            }
            position -= section.items.size();
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        return getItem(position).isHeader ? 0 : 1;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ToggleItem item = getItem(position);
        if (item.isHeader) {
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.content_drawer_row_header, null);
            }
            TextView headerView = (TextView) convertView.findViewById(R.id.title);
            if (headerView != null) {
                headerView.setText(item.title.toUpperCase());
            }
            return convertView;
        }
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.settings_click_row, null);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.settings_click_row_text);
        titleView.setText(item.title);
        TextView footerView = (TextView) convertView.findViewById(R.id.settings_click_row_footer);
        if (footerView != null) {
            // A null footer hides the line (GONE), so it takes no space.
            String footer = item.getFooter();
            if (footer != null) {
                footerView.setText(footer);
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.GONE);
            }
        }
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.settings_click_row_checkbox);
        if (checkBox != null) {
            // The row itself takes the tap (SettingsActivity.onItemClick), so the box only shows
            // the stored value.
            checkBox.setFocusable(false);
            checkBox.setClickable(false);
            if (item.checkable) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(activity.settingsPreferences.getBoolean(item.prefKey, item.defaultValue));
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }
        View image = convertView.findViewById(R.id.settings_click_row_image);
        if (image != null) {
            image.setVisibility(View.GONE);
        }
        return convertView;
    }
}
