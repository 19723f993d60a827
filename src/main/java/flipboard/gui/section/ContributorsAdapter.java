/*
 * Supplies the rows of the likes list: one row per contributor in the owning fragment's list, plus
 * a trailing loading row while more pages remain. The loading row reuses the fragment's shared
 * loading view. Rows read the fragment's contributors and hasMore fields at call time, so callers
 * must call notifyDataSetChanged after changing them. Tapping a contributor row opens that
 * contributor's first linked section.
 */
package flipboard.gui.section;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextViewInterface;
import flipboard.model.Comment;

public final class ContributorsAdapter extends BaseAdapter {

    /**
     * The adapter owner
     */
    final ContributorsFragment owner;

    /**
     * Basic constructor for this class
     *
     * @param theOwner The ContributorsFragment containing this adapter
     */
    private ContributorsAdapter(final ContributorsFragment theOwner) {
        this.owner = theOwner;
    }

    /**
     * The byte argument is ignored; this constructor only makes the private one reachable from the
     * package.
     */
    ContributorsAdapter(final ContributorsFragment theOwner, byte unused) {
        this(theOwner);
    }

    public final Object getItem(int position) {
        return this.getContributor(position);
    }

    @Override
    public final int getCount() {
        int count = 0;
        if (owner.contributors != null) {
            count = owner.contributors.size();
        }
        // The extra row is the loading row. For example, 3 contributors with hasMore give 4 rows:
        // positions 0-2 are contributors and 3 is loading. A null list counts as 0, leaving only
        // the loading row or nothing.
        return owner.hasMore ? count + 1 : count;
    }

    private Comment getContributor(final int position) {
        Comment contributor = null;

        // Positions past the end of the list, such as the loading row, give null.
        if (owner.contributors != null && position < owner.contributors.size()) {
            contributor = owner.contributors.get(position);
        }

        return contributor;
    }

    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 0 is a contributor row and type 1 the loading row; the list recycles views only
        // within a type, so a recycled view matches the position's type.
        return owner.contributors != null && position < owner.contributors.size() ? 0 : 1;
    }

    public final boolean isEnabled(int position) {
        // The loading row cannot be tapped.
        return owner.contributors != null && position < owner.contributors.size();
    }

    public final View getView(int position, View recycled, ViewGroup parent) {
        View view = null;
        ContributorViewHolder holder = null;
        Comment contributor = getContributor(position);
        // New contributor rows get a fresh holder and an inflated layout; the loading row gets the
        // single shared loadingView with an empty holder.
        if (recycled == null) {
            holder = new ContributorViewHolder(owner, (byte) 0);
            if (getItemViewType(position) == 0) {
                view = View.inflate(parent.getContext(), R.layout.content_drawer_row_default, null);
                holder.topText = (FLTextViewInterface) view.findViewById(R.id.toptext);
                holder.bottomText = (FLTextViewInterface) view.findViewById(R.id.bottomtext);
                holder.icon = (FLImageView) view.findViewById(R.id.listview_icon);
                Context context = parent.getContext();
                Resources resources = context.getResources();
                // The icon is forced to a square of row_icon_size pixels on both sides.
                int dp = resources.getDimensionPixelSize(R.dimen.row_icon_size);
                ViewGroup.LayoutParams layoutParams = holder.icon.getLayoutParams();
                layoutParams.width = dp;
                layoutParams.height = dp;

                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setPlaceholder(parent.getContext().getResources().getDrawable(R.drawable.avatar_default));
                view.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
                ViewGroup viewGroup = (ViewGroup) view;
                // The favorite button from the shared row layout is dropped for this list.
                viewGroup.removeView(viewGroup.findViewById(R.id.add_favorite));
            } else {
                // the shared loading row
                view = owner.loadingView;
            }
            // The holder rides on the view tag so the recycled branch below can get it back.
            view.setTag(holder);
        } else {
            view = recycled;
            holder = (ContributorViewHolder) view.getTag();
        }
        // Null for the loading row, whose holder has no text or icon views, so the binding below
        // is skipped for it.
        if (contributor != null) {
            // bound on every call so recycled rows open the right contributor
            view.setOnClickListener(new LikeRowClickListener(this, contributor));
            holder.topText.setText(contributor.authorDisplayName);
            if (holder.bottomText != null) {
                holder.bottomText.setText(contributor.authorDescription);
            }
            if (holder.icon != null) {
                // A recycled row still carries the previous contributor's image, so the icon is
                // reset before the new one is set.
                holder.icon.reset();
                holder.icon.setImage(contributor.authorImage);
            }
        }
        return view;
    }

}
