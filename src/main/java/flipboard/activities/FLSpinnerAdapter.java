/*
 * Wraps a SpinnerAdapter so a spinner can use it as both a ListAdapter and a SpinnerAdapter. Calls
 * go to the wrapped adapter and fall back to an empty answer when it is null: zero items, a null
 * item, id -1, no stable ids and no observers registered. Every row, collapsed or not, is drawn
 * with the wrapped adapter's drop-down view, and every row counts as enabled.
 */
package flipboard.activities;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

final class FLSpinnerAdapter implements ListAdapter, SpinnerAdapter {

    final CreateMagazineFragment.FLSpinner spinner;
    private SpinnerAdapter adapter;

    public FLSpinnerAdapter(CreateMagazineFragment.FLSpinner spinner, SpinnerAdapter spinnerAdapter) {
        this.spinner = spinner;
        this.adapter = spinnerAdapter;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.adapter == null ? 0 : this.adapter.getCount();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return this.adapter == null ? null : this.adapter.getItem(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return this.adapter == null ? -1 : this.adapter.getItemId(position);
    }

    @Override // android.widget.Adapter
    public final int getItemViewType(int position) {
        // One view type is reported, so any recycled view may be handed back to getDropDownView
        // whatever its position.
        return 0;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Uses the drop-down view for the main view too, so both look the same; a null wrapped
        // adapter gives a null view.
        return getDropDownView(position, convertView, parent);
    }

    @Override // android.widget.Adapter
    public final int getViewTypeCount() {
        return 1;
    }

    @Override // android.widget.Adapter
    public final boolean hasStableIds() {
        return this.adapter != null && this.adapter.hasStableIds();
    }

    @Override // android.widget.Adapter
    public final boolean isEmpty() {
        // Goes through getCount, so a null wrapped adapter counts as empty.
        return getCount() == 0;
    }

    @Override // android.widget.Adapter
    public final void registerDataSetObserver(DataSetObserver observer) {
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(observer);
        }
    }

    @Override // android.widget.Adapter
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
    }

    @Override // android.widget.SpinnerAdapter
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (this.adapter == null) {
            return null;
        }
        return this.adapter.getDropDownView(position, convertView, parent);
    }

    @Override // android.widget.ListAdapter
    public final boolean areAllItemsEnabled() {
        // All rows are reported enabled, so each can be clicked or selected.
        return true;
    }

    @Override // android.widget.ListAdapter
    public final boolean isEnabled(int position) {
        return true;
    }
}
