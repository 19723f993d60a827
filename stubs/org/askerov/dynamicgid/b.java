// Stand-in for the base adapter of a drag-and-drop grid library (shrunk name org.askerov.dynamicgid.b):
// a list-backed adapter whose items DynamicGridView can move.
package org.askerov.dynamicgid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class b extends BaseAdapter {
    /** The context the adapter was made with. */
    protected final Context e;
    private final List<Object> items = new ArrayList<Object>();

    public b(Context context, List<?> list) {
        e = context;
        items.addAll(list);
    }

    /** Replaces all items with those of list. */
    public void a(List<?> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /** Adds an item at the end. */
    public void b(Object item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /** Adds an item at the start. */
    public void c(Object item) {
        items.add(0, item);
        notifyDataSetChanged();
    }

    /** Moves the item at position from to position to. */
    public void a(int from, int to) {
        if (from != to) {
            items.add(to, items.remove(from));
            notifyDataSetChanged();
        }
    }

    /** Whether an item may be dragged from or dropped at position. */
    public boolean c(int position) {
        return true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
