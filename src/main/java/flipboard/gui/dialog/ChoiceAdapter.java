/*
 * List adapter over a fixed array of labels, inflating one row layout per position and checking
 * the row whose index equals selected.
 */
package flipboard.gui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;

import flipboard.app.R;
import flipboard.gui.FLTextViewInterface;

final class ChoiceAdapter extends BaseAdapter {
    final int layoutResId;
    final CharSequence[] items;
    /**
     * Mutable so a click handler can move the check; -1 or any index outside the array checks no
     * row.
     */
    int selected;
    final LayoutInflater inflater;

    ChoiceAdapter(Context context, int layoutResId, CharSequence[] items, int selected) {
        this.layoutResId = layoutResId;
        this.items = items;
        this.selected = selected;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return items.length;
    }

    @Override
    public final Object getItem(int i) {
        return items[i];
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Recycled rows are reused as given; only new rows are inflated.
        if (row == null) {
            row = inflater.inflate(layoutResId, parent, false);
        }
        // Text and checkbox views are optional, so one adapter serves both plain and single-choice
        // layouts.
        FLTextViewInterface textView = (FLTextViewInterface) row.findViewById(R.id.text);
        if (textView != null) {
            textView.setText(items[position]);
        }
        Checkable checkable = (Checkable) row.findViewById(R.id.checkbox);
        if (checkable != null) {
            checkable.setChecked(position == selected);
        }
        return row;
    }
}
