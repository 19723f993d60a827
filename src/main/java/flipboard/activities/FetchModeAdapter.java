/*
 * Supplies the two-row settings list. Row 0 is a header, and row 1 is a clickable row showing the
 * auto-update label with the selected fetch mode as its footer. The footer reads the settings'
 * updatePolicy on each getView, so the new choice appears after FetchModeSelectCallback changes
 * the policy and calls notifyDataSetChanged.
 */
package flipboard.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import flipboard.app.R;
import flipboard.gui.FLTextViewInterface;

final class FetchModeAdapter extends BaseAdapter {
    final FlipboardDreamSettings settings;

    FetchModeAdapter(FlipboardDreamSettings flipboardDreamSettings) {
        this.settings = flipboardDreamSettings;
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final Object getItem(int i) {
        // Rows carry no data object; the list works from positions alone, and each position also
        // serves as its id.
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final int getViewTypeCount() {
        // Two view types stop the list from handing a recycled header view to row 1, or the
        // reverse.
        return 2;
    }

    @Override
    public final int getItemViewType(int i) {
        return i == 0 ? 0 : 1;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (i == 0) {
            if (view == null) {
                // Only the header reuses a recycled view; row 1 inflates a new one on every call.
                view = this.settings.getLayoutInflater().inflate(R.layout.content_drawer_row_header, null);
            }
            ((FLTextViewInterface) view.findViewById(R.id.title)).setText("");
        } else if (i == 1) {
            view = this.settings.getLayoutInflater().inflate(R.layout.settings_click_row, null);
            FLTextViewInterface textView = (FLTextViewInterface) view.findViewById(R.id.settings_click_row_text);
            FLTextViewInterface footerView = (FLTextViewInterface) view.findViewById(R.id.settings_click_row_footer);
            textView.setText(this.settings.getResources().getString(R.string.settings_daydream_auto_update));
            // Labels are looked up by ordinal, so updateOptionLabels must follow the enum's order.
            footerView.setText(this.settings.getResources().getString(this.settings.updateOptionLabels[this.settings.updatePolicy.ordinal()]));
            footerView.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
