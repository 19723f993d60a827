package flipboard.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import flipboard.app.R;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.SizedItem;
import flipboard.service.ContentDrawerManager;
import flipboard.service.FlipboardManager;
import flipboard.util.Observer;

/**
 * The category column of the tablet content guide: the top-level items of the content drawer
 * (favorites, accounts, notifications, then the categories under their headers). Selecting one
 * shows its items in the sections list beside it.
 */
final class CategoriesAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    final ContentDrawerTabletActivity activity;
    /** The top-level items, as the content drawer manager last gave them. */
    List<ContentDrawerListItem> categories = new ArrayList<ContentDrawerListItem>();
    /** The category whose items are shown, -1 before the first selection. */
    int selectedPosition = -1;
    /** The last category picked by the user, kept so it can be shown again after a reload. */
    int pendingPosition = -1;
    /** Told when the user's accounts change; the tablet activity removes it when destroyed. */
    Observer observer;

    CategoriesAdapter(ContentDrawerTabletActivity activity) {
        this.activity = activity;
        reload();
        this.observer = new Observer() {
            @Override
            public void onChanged(Object source, Object event, Object arg) {
                FlipboardManager.instance.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        CategoriesAdapter.this.activity.refreshCategories();
                    }
                });
            }
        };
        FlipboardManager.instance.currentUser.addObserver(this.observer);
    }

    /**
     * Takes the current top-level items of the content drawer.
     */
    final void reload() {
        ContentDrawerManager drawerManager = FlipboardManager.instance.getContentDrawerManager();
        categories = drawerManager != null ? new ArrayList<ContentDrawerListItem>(drawerManager.items) : new ArrayList<ContentDrawerListItem>();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return categories.size();
    }

    @Override
    public final ContentDrawerListItem getItem(int position) {
        return categories.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        return getItem(position) instanceof SizedItem ? 0 : 1;
    }

    @Override
    public final boolean isEnabled(int position) {
        return !(getItem(position) instanceof SizedItem);
    }

    final String getTitle(int position) {
        return position >= 0 && position < getCount() ? getItem(position).getTitle() : null;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ContentDrawerListItem item = getItem(position);
        if (item instanceof SizedItem) {
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.content_drawer_row_header, null);
            }
            ((TextView) convertView.findViewById(R.id.title)).setText(item.getItemId());
            return convertView;
        }
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.settings_click_row, null);
            convertView.findViewById(R.id.settings_click_row_checkbox).setVisibility(View.GONE);
            convertView.findViewById(R.id.settings_click_row_image).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.settings_click_row_text)).setText(item.getDisplayName());
        convertView.setSelected(position == selectedPosition);
        return convertView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        pendingPosition = position;
        selectPosition(position);
    }

    /**
     * Shows the items of the category at position in the sections list. A position outside the
     * list or on a header changes nothing.
     */
    final void selectPosition(int position) {
        if (position < 0 || position >= getCount() || !isEnabled(position)) {
            return;
        }
        selectedPosition = position;
        ContentDrawerListItem item = getItem(position);
        ContentDrawerManager drawerManager = FlipboardManager.instance.getContentDrawerManager();
        // Favorites are built lazily, as in the phone drawer.
        if (drawerManager != null && item == drawerManager.favoritesSection
                && (drawerManager.favoritesSection.children == null || drawerManager.favoritesSection.children.isEmpty())) {
            drawerManager.favoritesSection.children = drawerManager.buildFavoriteItems();
        }
        List<ContentDrawerListItem> children = item.getChildren();
        activity.sectionsAdapter.setItems(children != null ? children : new ArrayList<ContentDrawerListItem>());
        activity.sectionsListView.setSelection(0);
        notifyDataSetChanged();
    }

    /**
     * Selects the category at position and scrolls its list: positions above 1 count back from
     * the end, so 10 rows and row position 3 show row 7.
     */
    final void setSelectedPosition(int position, int rowPosition) {
        selectPosition(position);
        if (rowPosition > 1) {
            activity.sectionsListView.setSelection(activity.sectionsListView.getCount() - rowPosition);
        }
    }
}
