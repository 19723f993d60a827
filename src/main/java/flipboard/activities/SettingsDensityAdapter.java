/*
 * Shows the density settings as one flat list built from the activity's sections. A list position
 * is turned into a row by walking the sections in order. Header rows and clickable rows use
 * separate view types, so recycled views are only reused for rows of the same kind. Checkbox taps
 * are handed to SettingCheckBoxListener, which writes the preference.
 */
package flipboard.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLTextViewInterface;
import flipboard.gui.ScaleMode;
import flipboard.util.AndroidUtil;

import java.util.Iterator;

final class SettingsDensityAdapter extends BaseAdapter {
    final SettingsDensityActivity activity;

    private SettingsDensityAdapter(SettingsDensityActivity settingsDensityActivity) {
        this.activity = settingsDensityActivity;
    }

    SettingsDensityAdapter(SettingsDensityActivity settingsDensityActivity, byte unused) {
        this(settingsDensityActivity);
    }

    public final boolean areAllItemsEnabled() {
        return true;
    }

    public final Object getItem(int i) {
        return getRow(i);
    }

    public final long getItemId(int i) {
        return (long) i;
    }

    /**
     * Total number of rows across all sections. Headers are counted because they are rows in each
     * section's list.
     */
    public final int getCount() {
        int i = 0;
        Iterator it = this.activity.densityItems.iterator();
        while (true) {
            int total = i;
            if (it.hasNext()) {
                i = ((SettingsSection) it.next()).rows.size() + total;
            } else {
                return total;
            }
        }
    }

    /**
     * Finds the row for a flat position: while the index is not smaller than a section's size,
     * that size is taken off and the next section is tried. With sections of 3 and 4 rows,
     * position 5 skips the first (5 - 3 = 2) and returns row 2 of the second. A position past the
     * end returns null.
     */
    public final SettingsRow getRow(int position) {
        SettingsRow settingsRow = null;
        int i = position;
        boolean found = false;
        // Walk the sections, reducing the index until it falls inside one of them
        for (int sectionIndex = 0; sectionIndex < this.activity.densityItems.size() && !found; sectionIndex++) {
            SettingsSection settingsSection = (SettingsSection) this.activity.densityItems.get(sectionIndex);
            if (settingsSection.rows.size() > i) {
                settingsRow = settingsSection.rows.get(i);
                found = true;
            } else {
                i -= settingsSection.rows.size();
            }
        }
        return settingsRow;
    }

    /**
     * Type 0 is a header and type 1 a click row. Keep this in step with getViewTypeCount so
     * recycled views match their layout.
     */
    public final int getItemViewType(int position) {
        if (getRow(position).isHeader) {
            return 0;
        }
        return 1;
    }

    public final int getViewTypeCount() {
        return 2;
    }

    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        SettingsRow row = getRow(position);
        if (row.isHeader) {
            if (convertView == null) {
                convertView = this.activity.getLayoutInflater().inflate(R.layout.content_drawer_row_header, null);
            }
            FLLabelTextView headerView = (FLLabelTextView) convertView.findViewById(R.id.title);
            // If the inflated header has no title view, it is returned as it is.
            if (headerView == null) {
                return convertView;
            }
            headerView.setText(row.title.toUpperCase());
            return convertView;
        }
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(R.layout.settings_click_row, null);
        }
        FLTextViewInterface rowDescription = (FLTextViewInterface) convertView.findViewById(R.id.settings_click_row_text);
        if (rowDescription != null) {
            rowDescription.setText(row.title);
            FLTextViewInterface rowFooter = (FLTextViewInterface) convertView.findViewById(R.id.settings_click_row_footer);
            if (rowFooter != null) {
                String footerText = row.getFooter();
                // A null footer hides the footer view, so a recycled row does not keep another
                // row's footer text.
                if (footerText != null) {
                    rowFooter.setText(footerText);
                    rowFooter.setVisibility(View.VISIBLE);
                } else {
                    rowFooter.setVisibility(View.GONE);
                }
            }
            CheckBox rowCheckBox = (CheckBox) convertView.findViewById(R.id.settings_click_row_checkbox);
            // A new listener is set on every bind, so a recycled checkbox never writes to the
            // previous row's preference key. Rows without a checkbox lose their listener and keep
            // their space while hidden.
            if (row.hasCheckbox) {
                rowCheckBox.setVisibility(View.VISIBLE);
                // The shown state comes from preferences, using the row's default when no value is
                // stored yet.
                rowCheckBox.setChecked(this.activity.prefs.getBoolean(row.prefKey, row.defaultValue));
                rowCheckBox.setOnClickListener(new SettingCheckBoxListener(this, row, rowCheckBox));
            } else {
                rowCheckBox.setOnClickListener(null);
                rowCheckBox.setVisibility(View.INVISIBLE);
            }
            FLImageView rowIcon = (FLImageView) convertView.findViewById(R.id.settings_click_row_image);
            // The icon is shown only when the row has an image and is hidden otherwise, so
            // recycled rows do not show a stale icon.
            if (row.image != null) {
                rowIcon.setAlign(ScaleMode.FIT);
                rowIcon.setImage(row.image);
                AndroidUtil.setVisibility(rowIcon, 0);
            } else {
                AndroidUtil.setVisibility(rowIcon, 8);
            }
        }
        return convertView;
    }
}
