/*
 * List adapter for PersonalFragment's drawer list of magazines. It draws two row kinds: type 4
 * entries as icon rows with a title and an optional subtitle, and type 1 entries as upper-cased
 * headers. Each row keeps its holder in the view's tag so recycled rows skip the view lookups.
 * PersonalFragment and MagazinesChangedRunnable assign items directly and then call
 * notifyDataSetChanged.
 */
package flipboard.gui.personal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextViewInterface;
import flipboard.model.ConfigSection;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.SizedItem;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;
import flipboard.service.User;

import java.util.List;

final class PersonalAdapter extends BaseAdapter {
    /**
     * Null until first assigned. getSections also returns null when no user is logged in, and
     * getCount treats null as an empty list.
     */
    List<ContentDrawerListItem> items;
    final PersonalFragment fragment;

    private PersonalAdapter(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    PersonalAdapter(PersonalFragment fragment, byte b) {
        this(fragment);
    }

    @Override
    public final Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    public final ContentDrawerListItem getItemAt(int position) {
        return items.get(position);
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
        // Type 1 entries get view type 1 and every other type shares view type 0, matching the two
        // view types declared above. The list therefore only passes back a recycled view of the
        // matching layout.
        return getItemAt(position).getType() != 1 ? 0 : 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ContentDrawerListItem item = getItemAt(position);
        if (item.getType() == 4) {
            OverflowButtonType type;
            // A recycled icon row has its image reset first, so the previous row's icon does not
            // stay when this item sets none.
            if (convertView != null) {
                type = (OverflowButtonType) convertView.getTag();
                type.iconView.reset();
            } else {
                convertView = View.inflate(fragment.getActivity(), R.layout.content_drawer_row_default, null);
                type = new OverflowButtonType();
                convertView.setTag(type);
                type.titleView = (FLTextViewInterface) convertView.findViewById(R.id.toptext);
                type.subtitleView = (FLTextViewInterface) convertView.findViewById(R.id.bottomtext);
                type.iconView = (FLImageView) convertView.findViewById(R.id.listview_icon);
                type.removeButton = (ImageButton) convertView.findViewById(R.id.remove_button);
                type.reorderView = (ImageView) convertView.findViewById(R.id.reorder);
                // Icons are sized to the row_icon_size dimension in both width and height, once,
                // when the row is inflated.
                ViewGroup.LayoutParams params = type.iconView.getLayoutParams();
                params.width = FlipboardApplication.instance.getResources().getDimensionPixelSize(R.dimen.row_icon_size);
                params.height = FlipboardApplication.instance.getResources().getDimensionPixelSize(R.dimen.row_icon_size);
            }
            type.titleView.setText(item.getDisplayName());
            // A null or empty subtitle hides the subtitle view, leaving the title as the only
            // text.
            if (item.getSubtitle() != null && !item.getSubtitle().equals("")) {
                type.subtitleView.setVisibility(View.VISIBLE);
                type.subtitleView.setText(item.getSubtitle());
            } else {
                type.subtitleView.setVisibility(View.GONE);
            }
            // getTitle supplies the icon URL here; the literal string null counts as a missing
            // value.
            String url = item.getTitle();
            if (url != null && !url.equals("null")) {
                type.iconView.setImage(url);
            } else if (item instanceof ConfigSection) {
                ConfigSection configSection = (ConfigSection) item;
                if (configSection.feedId != null) {
                    SocialAccount account = FlipboardManager.instance.getServiceConfig(String.valueOf(configSection.feedId));
                    type.iconView.setImage(account.getTitle());
                } else {
                    type.iconView.reset();
                }
            }
        } else if (item.getType() == 1) {
            OverflowButtonType type;
            if (convertView != null) {
                type = (OverflowButtonType) convertView.getTag();
            } else {
                convertView = View.inflate(fragment.getActivity(), R.layout.content_drawer_row_header, null);
                type = new OverflowButtonType();
                type.titleView = (FLTextViewInterface) convertView.findViewById(R.id.title);
                convertView.setTag(type);
            }
            // Visibility is restored because a recycled header may have been hidden by the
            // no-account case below.
            type.titleView.setVisibility(View.VISIBLE);
            String kind = ((SizedItem) item).kind;
            // A header whose kind matches the add-more-favorites title, ignoring case, shows the
            // user's Flipboard account group, or the account title when the group is empty. The
            // header is hidden when the user has no Flipboard account.
            if (kind != null && kind.equalsIgnoreCase(FlipboardApplication.instance.getResources().getString(R.string.add_more_favorites_title))) {
                User user = FlipboardManager.instance.currentUser;
                if (user.hasServiceAccount("flipboard")) {
                    ServiceAccount serviceAccount = user.getAccount("flipboard");
                    String str = serviceAccount.info.group;
                    if (str == null || str.length() == 0) {
                        str = serviceAccount.info.title;
                    }
                    type.titleView.setText(str.toUpperCase());
                } else {
                    type.titleView.setVisibility(View.GONE);
                }
            } else {
                type.titleView.setText(((SizedItem) item).itemId.toUpperCase());
            }
        } else {
            convertView = null;
        }
        return convertView;
    }
}
