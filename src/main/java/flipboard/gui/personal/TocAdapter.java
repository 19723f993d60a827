/*
 * Adapter for UserSectionsFragment's table of contents, read straight from the current user's
 * section list. Position 0 is drawn as a large grid tile that navigates when clicked; every later
 * section is a text row. In those rows, the reorder handle and the remove button slide in or fade
 * out as edit mode changes. setEditMode toggles the flag and redraws, and the animations run only
 * on rows whose handle visibility does not yet match the mode.
 */
package flipboard.gui.personal;

import android.animation.ObjectAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.EditModeListener;
import flipboard.gui.FLLabelTextView;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

import java.util.Iterator;
import java.util.List;

final class TocAdapter extends BaseAdapter implements EditModeListener {
    final UserSectionsFragment fragment;
    private boolean editing;

    private TocAdapter(UserSectionsFragment fragment) {
        this.fragment = fragment;
    }

    TocAdapter(UserSectionsFragment fragment, byte b) {
        this(fragment);
    }

    @Override
    public final Object getItem(int i) {
        return getSectionAt(i);
    }

    @Override
    public final int getCount() {
        // The live list is read on every call, so the adapter must be notified after the user's
        // sections change, as TocRefreshRunnable does.
        return FlipboardManager.instance.currentUser.sections.size();
    }

    public static Section getSectionAt(int position) {
        return FlipboardManager.instance.currentUser.sections.get(position);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // Only the first section uses the tile layout, so a recycled tile is never handed to a
        // text row.
        return position == 0 ? 0 : 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Section section = getSectionAt(position);
        int type = getItemViewType(position);
        if (type == 0) {
            TocGridTile gridTile;
            if (convertView == null) {
                gridTile = (TocGridTile) View.inflate(fragment.getActivity(), R.layout.left_drawer_toc_grid_tile, null);
                // The tile's click goes through TocItemClickListener, which reports position 0;
                // this matches the tile only ever showing the first section.
                gridTile.setOnClickListener(new TocItemClickListener(this));
                // Fixed gradient shown as the placeholder while the tile's image is missing; the
                // tile's aspect ratio is set to 0.5.
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{-7829368, -3355444});
                gridTile.imageView.setPlaceholder(drawable);
                gridTile.setBackgroundDrawable(null);
                gridTile.setAspectRatio(0.5f);
                convertView = gridTile;
            } else {
                gridTile = (TocGridTile) convertView;
            }
            gridTile.titleView.setText(section.getTitle());
            String imageUrl = null;
            List<FeedItem> list = section.getItems();
            if (!list.isEmpty()) {
                // Use the image of the first item that has one.
                Iterator<FeedItem> iterator = list.iterator();
                while (iterator.hasNext()) {
                    FeedItem item = iterator.next();
                    if (item.hasImage()) {
                        imageUrl = item.findImage().getDefaultUrl();
                        break;
                    }
                }
            }
            // Resetting when no image is found clears any picture left from the tile's previous
            // use.
            if (imageUrl != null) {
                gridTile.imageView.setImage(imageUrl);
            } else {
                gridTile.imageView.reset();
            }
        } else {
            TocRowHolder holder;
            if (convertView != null) {
                holder = (TocRowHolder) convertView.getTag();
            } else {
                convertView = View.inflate(fragment.getActivity(), R.layout.left_drawer_toc_row, null);
                holder = new TocRowHolder((byte) 0);
                convertView.setTag(holder);
                holder.label = (FLLabelTextView) convertView.findViewById(R.id.left_drawer_row_text);
                holder.reorderHandle = convertView.findViewById(R.id.reorder);
                holder.removeButton = convertView.findViewById(R.id.left_drawer_row_remove);
                // One shared listener from the fragment handles every remove button; it finds the
                // section through the tag set below.
                holder.removeButton.setOnClickListener(fragment.clickListener);
            }
            holder.label.setText(section.getTitle());
            // Any animation still attached to the handle is cleared before the edit state is
            // applied to the row.
            holder.reorderHandle.clearAnimation();
            // Negative icon width. Outside edit mode, the remove button and the label are shifted
            // left by this amount; in edit mode they slide back to 0.
            int offset = -FlipboardApplication.instance.getResources().getDimensionPixelSize(R.dimen.row_icon_size);
            if (editing) {
                // The entrance animation runs only when the handle is not yet visible, so
                // redrawing a row that is already in edit mode does not replay it.
                if (holder.reorderHandle.getVisibility() != View.VISIBLE) {
                    holder.reorderHandle.setVisibility(View.VISIBLE);
                    holder.reorderHandle.setAlpha(0);
                    holder.reorderHandle.animate().alpha(1);
                    holder.removeButton.setVisibility(View.VISIBLE);
                    holder.removeButton.setTranslationX(offset);
                    holder.removeButton.animate().translationX(0);
                    holder.label.setTranslationX(offset);
                    holder.label.animate().translationX(0);
                }
                // The tag is set on every bind because a recycled row may now show a different
                // section.
                holder.removeButton.setTag(section);
            } else  {
                // Leaving edit mode fades the handle to transparent while sliding the button and
                // label left. RowAnimationListener then hides both views and resets the label once
                // the fade ends.
                if (holder.reorderHandle.getVisibility() != View.GONE) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(holder.reorderHandle, View.ALPHA, 0);
                    animator.addListener(new RowAnimationListener(this, holder));
                    animator.start();
                    holder.removeButton.animate().translationX(offset);
                    holder.label.animate().translationX(offset);
                }
            }
        }
        return convertView;
    }

    @Override
    public final void setEditMode(boolean isEditing) {
        // Redrawing only on an actual change keeps repeated calls from triggering needless
        // refreshes.
        if (editing != isEditing) {
            editing = isEditing;
            notifyDataSetChanged();
        }
    }
}
