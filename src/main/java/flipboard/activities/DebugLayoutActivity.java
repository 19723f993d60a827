/*
 * Debug screen that lists layout templates through a DebugChannelAdapter, in a two-column grid on
 * tablets and a list on phones, with the adapter also handling item clicks.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import flipboard.app.FlipboardApplication;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.actionbar.ActionBarStyle;

public class DebugLayoutActivity extends FlipboardActivity {
    int itemSpacing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        itemSpacing = this.getResources().getDimensionPixelSize(flipboard.app.R.dimen.item_space);
        setContentView(flipboard.app.R.layout.settings_screen);

        // settings_screen is inflated a second time here; this copy, once the list or grid is
        // attached, replaces the content view set just above.
        ViewGroup settingsView = (ViewGroup) View.inflate(this, flipboard.app.R.layout.settings_screen, null);
        DebugChannelAdapter adapter = new DebugChannelAdapter(this, (byte) 0);

        if (FlipboardApplication.instance.isTablet) {
            // On tablets the list view is taken out and a GridView with the same adapter is added
            // at the end of the same container.
            settingsView.removeView(settingsView.findViewById(flipboard.app.R.id.settings_listview));

            GridView grid = new GridView(this);
            grid.setAdapter(adapter);
            grid.setNumColumns(2);
            grid.setOnItemClickListener(adapter);
            settingsView.addView(grid);
        } else {
            ListView listView = (ListView) settingsView.findViewById(flipboard.app.R.id.settings_listview);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(adapter);
        }

        FLLabelTextView headerTextView = (FLLabelTextView) settingsView.findViewById(flipboard.app.R.id.settings_header_text);
        headerTextView.setText("Layout templates");

        this.setContentView(settingsView);

        getFLActionBar().showHomeButton(ActionBarStyle.DEFAULT);
    }

}
