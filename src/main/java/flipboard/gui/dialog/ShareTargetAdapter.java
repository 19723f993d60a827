/*
 * List adapter that shows each ResolveInfo in the given list as a row with the target app's icon
 * and label, loaded through the dialog context's PackageManager. Rows are recycled, with a view
 * holder kept in each row's tag.
 */
package flipboard.gui.dialog;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import flipboard.app.R;
import flipboard.gui.FLLabelTextView;

import java.util.List;

final class ShareTargetAdapter extends BaseAdapter {
    final ShareDialog dialog;
    /**
     * Untyped list in which every element must be a ResolveInfo, since getResolveInfo casts it on
     * each access.
     */
    final List items;

    ShareTargetAdapter(ShareDialog dialog, List list) {
        super();
        this.dialog = dialog;
        this.items = list;
    }

    public final Object getItem(int i) {
        return getResolveInfo(i);
    }

    public final int getCount() {
        return this.items.size();
    }

    private ResolveInfo getResolveInfo(int i) {
        return (ResolveInfo) this.items.get(i);
    }

    public final long getItemId(int i) {
        // The position serves as the id.
        return (long) i;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Only a fresh row inflates the layout and builds the holder. A recycled row reuses the
        // holder from its tag, and both paths rebind the icon and label below.
        if (view == null) {
            view = View.inflate(this.dialog.getContext(), R.layout.share_other_row, null);
            ShareViewHolder shareViewHolder = new ShareViewHolder();
            shareViewHolder.icon = (ImageView) view.findViewById(R.id.share_other_row_image);
            shareViewHolder.label = (FLLabelTextView) view.findViewById(R.id.share_other_row_text);
            view.setTag(shareViewHolder);
        }
        ShareViewHolder holder = (ShareViewHolder) view.getTag();
        holder.icon.setImageDrawable(getResolveInfo(i).loadIcon(this.dialog.getContext().getPackageManager()));
        holder.label.setText(getResolveInfo(i).loadLabel(this.dialog.getContext().getPackageManager()));
        return view;
    }
}
