/*
 * Feeds the content drawer list from one ArrayList of ContentDrawerListItem rows. getItemViewType
 * maps each item's type code to one of ten view types. getView then binds a recycled or newly
 * inflated row through a per-type view holder kept in the view's tag. The mutators (addItem,
 * insertItem, insertItemAt, removeItem, sortItems, setItems, clearItems, showLoading, hideLoading)
 * must run on the main thread, change that list in place and notify the list view. An edit-mode
 * flag set through setEditMode is read while binding default rows, to slide remove and reorder
 * controls in or out. Brick rows scale their first tile to the parent's width, then split it among
 * two or three tiles for snapshot and paired bricks.
 */
package flipboard.gui;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.model.BaseFeedItem;
import flipboard.model.ConfigBrick;
import flipboard.model.ConfigSection;
import flipboard.model.ContentFlag;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.FeedItem;
import flipboard.model.FolderEntry;
import flipboard.model.NavigationItem;
import flipboard.model.PageSnapshot;
import flipboard.model.PairedItem;
import flipboard.model.SearchItem;
import flipboard.model.SizedItem;
import flipboard.model.SocialAccount;
import flipboard.service.AccountType;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.ServiceAccount;
import flipboard.service.User;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.FlipUtil;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Main adapter class for the Content Drawer. Takes a list of FeedItems and inflates a View
 * for all items. The view inflated depends on the View type.
 */
public final class ContentDrawerAdapter<T> extends BaseAdapter implements EditModeListener {
    /**
     * Shared logger tagged "contentdrawer". It is static, so one instance serves every adapter.
     */
    public static FlipLog log = FlipLog.getLogger("contentdrawer");
    /**
     * Context for inflating rows and for reading resources and strings during binding. It is held
     * for the adapter's whole lifetime.
     */
    protected FlipboardActivity activity;
    /**
     * Read only by the default-row branch of getView. When true, enabled rows show the remove and
     * reorder controls and the add-favorite button stays hidden. setEditMode changes it without
     * asking for a rebind.
     */
    private boolean editMode;
    /**
     * Captured once so that getIdentifier can look up drawables by name in this package when icons
     * are bound.
     */
    protected final String packageName;
    /**
     * Backing list for every row. It is created once in the constructor and afterwards only
     * mutated in place, so the reference handed out by getItems stays the same object through
     * clearItems and setItems.
     */
    protected List<ContentDrawerListItem> items = null;
    /**
     * Taken from the activity's system service and used for most row layouts. Notification and
     * loading rows go through View.inflate instead.
     */
    protected LayoutInflater inflater;
    /**
     * Non-null only while the loading placeholder is in items. showLoading and hideLoading use it
     * to add that row at most once and to remove it by identity. isEnabled uses it to make the
     * placeholder unclickable.
     */
    protected ContentDrawerListItem loadingItem = null;

    /**
     * Starts with an empty list. It reads the package name through FlipboardManager.instance, so
     * that manager's appContext must already be set when an adapter is built.
     */
    public ContentDrawerAdapter(FlipboardActivity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList<ContentDrawerListItem>();
        packageName = FlipboardManager.instance.appContext.getPackageName();
    }

    @Override
    public final int getCount() {
        // The raw list size, which includes the loading placeholder while it is shown.
        return items.size();
    }

    /**
     * Has no range guard, unlike getItemViewType and getView. A position outside 0 to size minus 1
     * throws from the list.
     */
    public final ContentDrawerListItem getEntry(int pos) {
        return items.get(pos);
    }

    @Override
    public final Object getItem(int pos) {
        return getEntry(pos);
    }

    @Override
    public final long getItemId(int pos) {
        // The position itself serves as the id. Rows shift on every insert or remove, so ids are
        // not stable, which matches hasStableIds returning false.
        return pos;
    }

    public final List<ContentDrawerListItem> getItems() {
        // Returns the live list, not a copy. Changes made through it skip the main-thread check
        // and notifyDataSetChanged, so the list view does not rebind until something notifies it.
        return items;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    /**
     * Must equal the number of TYPE_ constants below, because getItemViewType has to return a
     * value from 0 to this count minus 1. A new view type needs this raised.
     */
    private static final int VIEWTYPE_COUNT = 10;

    @Override
    public final int getViewTypeCount() {
        return VIEWTYPE_COUNT;
    }

    /**
     * The list view only hands a recycled view back to getView for a position whose type here
     * matches. That is why each getView branch can cast a convertView tag to its own holder class.
     */
    private static final int TYPE_GENERIC_ITEM = 0;
    private static final int TYPE_ACCOUNT_SERVICE = 1;
    private static final int TYPE_HEADER = 2;
    private static final int TYPE_SECTION = 3;
    private static final int TYPE_GUIDE_SWITCH = 4;
    private static final int TYPE_NOTIFICATION = 5;
    private static final int TYPE_LOADING = 6;
    private static final int TYPE_SEARCH_RESULT = 7;
    private static final int TYPE_SEARCH_HEADER = 8;
    private static final int TYPE_SEARCH_SUBHEADER = 9;

    @Override
    public final int getItemViewType(int pos) {
        // An out-of-range position or an empty list falls back to the generic type instead of
        // throwing. A negative position is not caught here.
        if (pos >= items.size() || items.isEmpty()) {
            return TYPE_GENERIC_ITEM;
        }
        ContentDrawerListItem item = items.get(pos);
        // Translates the item's type code into a view type. A code with no branch ends at
        // TYPE_GENERIC_ITEM at the bottom.
        int type = item.getType();
        if (type == 2) {
            return TYPE_ACCOUNT_SERVICE;
        }
        if (type == 1) {
            return TYPE_HEADER;
        } else if (type == 4) {
            // A code-4 item gets the brick layout only when it carries a brick; without one it
            // drops to the generic row. getView applies the same test to choose its brick branch,
            // which keeps recycled views and holders matched.
            ConfigSection section = (ConfigSection) item;
            if (section.brick != null) {
                return TYPE_SECTION;
            }
        } else if (type == 10) {
            return TYPE_GUIDE_SWITCH;
        } else if (type == 11) {
            return TYPE_NOTIFICATION;
        } else if (type == 12) {
            return TYPE_LOADING;
        } else if (type == 7) {
            return TYPE_SEARCH_RESULT;
        } else if (type == 14) {
            // Code-14 search items split by flag: FIRST gives the header layout and any other flag
            // gives the subheader layout. getView repeats this split.
            SearchItem searchItem = (SearchItem) item;
            if (searchItem.flag == ContentFlag.FIRST) {
                return TYPE_SEARCH_HEADER;
            } else {
                return TYPE_SEARCH_SUBHEADER;
            }
        }
        return TYPE_GENERIC_ITEM;
    }

    /**
     * Creates the row view for the item at the given position.
     */
    @Override
    public final View getView(final int pos, View convertView, ViewGroup parent) {
        // An out-of-range position or an empty list returns convertView unchanged, which may be
        // null.
        if (pos >= items.size() || items.isEmpty()) {
            return convertView;
        }
        ContentDrawerListItem item = items.get(pos);
        // Each branch below must test item.getType() exactly as getItemViewType does. Otherwise a
        // recycled view from another type would reach a branch whose tag cast expects a different
        // holder class.
        View layout;
        if (item.getType() == 11) {
            // Items of code 11 must be FeedItem, or this cast throws.
            FeedItem oopsItem = (FeedItem) item;
            layout = convertView;
            NotificationViewHolder holder;
            // A new layout is inflated when nothing is recycled or the recycled view has no holder
            // tag. On reuse both images are reset, so the previous row's pictures do not linger
            // while the new ones load.
            if (layout == null || layout.getTag() == null) {
                layout = View.inflate(activity, R.layout.content_drawer_row_notification, null);
                holder = new NotificationViewHolder();
                holder.avatar = (FLImageView) layout.findViewById(R.id.listview_author_avatar);
                holder.text = (FLTextViewInterface) layout.findViewById(R.id.notification_text);
                holder.date = (FLTextViewInterface) layout.findViewById(R.id.date_text);
                holder.image = (FLImageView) layout.findViewById(R.id.listview_item_image);
                layout.setTag(holder);
            } else {
                holder = (NotificationViewHolder) layout.getTag();
                holder.avatar.reset();
                holder.image.reset();
            }

            // The avatar is set only when imageInfo is present. After the reset above, a recycled
            // row then shows no avatar at all.
            if (oopsItem.imageInfo != null) {
                holder.avatar.setImage(oopsItem.imageInfo);
            }
            // The main text view shows the item's rawDate field as it is.
            holder.text.setText(oopsItem.rawDate);
            // Multiplying by 1000L promotes the product to long, so a seconds value becomes
            // milliseconds without int overflow. For example, 3,000,000 s becomes 3,000,000,000
            // ms, which is above Integer.MAX_VALUE.
            holder.date.setText(FlipUtil.formatRelativeTime(activity, oopsItem.timestamp * 1000L));

            String imageUrl = null;
            // Only the first child's image URL is used. With no children, or a first child without
            // a URL, the image view ends up GONE below.
            if (oopsItem.childItems != null && oopsItem.childItems.size() > 0) {
                holder.image.setVisibility(View.VISIBLE);
                imageUrl = oopsItem.childItems.get(0).getImageUrl();
            }

            if (imageUrl != null) {
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImage(imageUrl);
            } else {
                holder.image.setVisibility(View.GONE);
            }
        } else if (item.getType() == 12) {
            // The loading row has no holder and no per-item data, so a recycled view of this type
            // is returned as is.
            layout = convertView;
            if (layout == null) {
                layout = View.inflate(activity, R.layout.content_drawer_row_loading, null);
            }
        } else if (item.getType() == 1) {
            HeaderViewHolder holder;
            layout = convertView;
            if (layout != null) {
                // Reuse casts the tag directly, relying on the recycled view coming from this same
                // header branch.
                holder = (HeaderViewHolder) layout.getTag();
            } else {
                layout = inflater.inflate(R.layout.content_drawer_row_header, null);
                holder = new HeaderViewHolder();
                holder.title = (FLTextViewInterface) layout.findViewById(R.id.title);
                layout.setTag(holder);
            }
            String kind = ((SizedItem) item).kind;
            // Reset to VISIBLE on every bind, because a recycled header may have been hidden by
            // the no-account case below.
            holder.title.setVisibility(View.VISIBLE);
            // A header whose kind matches the add_more_favorites_title string, ignoring case,
            // shows the current user's "flipboard" account name instead of a fixed label. The
            // title is hidden when the user has no such account.
            if (kind != null && kind.equalsIgnoreCase(activity.getResources().getString(R.string.add_more_favorites_title))) {
                User user = FlipboardManager.instance.currentUser;
                if (user.hasServiceAccount("flipboard")) {
                    ServiceAccount service = user.getAccount("flipboard");
                    String displayName = service.info.name;
                    // A null or empty display name falls back to the account's screenName.
                    if (displayName == null || displayName.length() == 0) {
                        displayName = service.info.screenName;
                    }
                    holder.title.setText(displayName.toUpperCase());
                } else {
                    holder.title.setVisibility(View.GONE);
                }
            } else {
                // Other headers show their itemId in upper case. For example, "Sports" becomes
                // "SPORTS".
                holder.title.setText(((SizedItem) item).itemId.toUpperCase());
            }
        } else if (item.getType() == 2) {
            RowViewHolder holder;
            layout = convertView;
            if (layout != null) {
                holder = (RowViewHolder) layout.getTag();
                // The icon is reset on reuse before the new image is requested.
                holder.icon.reset();
            } else {
                layout = inflater.inflate(R.layout.content_drawer_row_account, null);
                holder = new RowViewHolder();
                layout.setTag(holder);
                holder.icon = (FLImageView) layout.findViewById(R.id.listview_icon);
                holder.topText = (FLTextViewInterface) layout.findViewById(R.id.toptext);
                holder.bottomText = (FLTextViewInterface) layout.findViewById(R.id.bottomtext);
                holder.middle = (ViewGroup) layout.findViewById(R.id.content_drawer_row_middle);
                holder.root = (ViewGroup) layout.findViewById(R.id.content_drawer_row_root);
                holder.actionButton = layout.findViewById(R.id.account_action_button);
            }

            FLImageView icon = holder.icon;
            icon.setAlign(ScaleMode.FILL);
            AndroidUtil.setVisibility(icon, View.VISIBLE);
            // The item's title string is used as the image source for the account icon.
            icon.setImage(item.getTitle());
            ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
            // Forces the icon into a square of the account-icon dimension, overriding the layout's
            // size or one left by an earlier binding.
            layoutParams.width = activity.getResources().getDimensionPixelSize(R.dimen.content_drawer_flaccount_icon_size);
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.content_drawer_flaccount_icon_size);

            holder.topText.setText(item.getDisplayName());
            holder.bottomText.setText(item.getSubtitle());
            ((View)holder.actionButton.getParent()).setOnTouchListener(new ContentDrawerRowTouchListener(this));
            holder.actionButton.setOnClickListener(new UpdateAccountClickListener(this));

        } else if (item.getType() == 4 && ((ConfigSection) item).brick != null) {
            BricksViewHolder holder;
            layout = convertView;
            if (layout != null) {
                holder = (BricksViewHolder) layout.getTag();
            } else {
                layout = inflater.inflate(R.layout.content_drawer_row_bricks, null);
                // set up the viewHolder for it.
                holder = new BricksViewHolder();
                layout.setTag(holder);
                // The three tiles reuse the same child ids for image, title, author and gradient.
                // Each lookup therefore goes through its tile container first to reach the right
                // child.
                holder.firstImage = (FLImageView) layout.findViewById(R.id.firstSectionTile)
                        .findViewById(R.id.brickImage);
                holder.secondImage = (FLImageView) layout.findViewById(R.id.secondSectionTile)
                        .findViewById(R.id.brickImage);
                holder.thirdImage = (FLImageView) layout.findViewById(R.id.thirdSectionTile)
                        .findViewById(R.id.brickImage);
                holder.firstTitle = (FLStaticTextView) layout.findViewById(R.id.firstSectionTile)
                        .findViewById(R.id.brickTitle);
                holder.secondTitle = (FLStaticTextView) layout.findViewById(R.id.secondSectionTile)
                        .findViewById(R.id.brickTitle);
                holder.thirdTitle = (FLStaticTextView) layout.findViewById(R.id.thirdSectionTile)
                        .findViewById(R.id.brickTitle);
                holder.firstAuthor = (FLStaticTextView) layout.findViewById(R.id.firstSectionTile)
                        .findViewById(R.id.brickAuthor);
                holder.secondAuthor = (FLStaticTextView) layout.findViewById(R.id.secondSectionTile)
                        .findViewById(R.id.brickAuthor);
                holder.thirdAuthor = (FLStaticTextView) layout.findViewById(R.id.thirdSectionTile)
                        .findViewById(R.id.brickAuthor);
                holder.imageContainer = (LinearLayout) layout.findViewById(R.id.brickImageContainer);
                holder.secondTile = (RelativeLayout) layout.findViewById(R.id.secondSectionTile);
                holder.thirdTile = (RelativeLayout) layout.findViewById(R.id.thirdSectionTile);
                holder.firstImage.setAlign(ScaleMode.FILL);
                holder.secondImage.setAlign(ScaleMode.FILL);
                holder.thirdImage.setAlign(ScaleMode.FILL);
                holder.subheadDivider = layout.findViewById(R.id.subhead_divider);
                holder.subhead = (FLLabelTextView) layout.findViewById(R.id.subhead);
                holder.firstGradient = layout.findViewById(R.id.firstSectionTile).findViewById(R.id.brick_gradient);
                holder.secondGradient = layout.findViewById(R.id.secondSectionTile).findViewById(R.id.brick_gradient);
                holder.thirdGradient = layout.findViewById(R.id.thirdSectionTile).findViewById(R.id.brick_gradient);
            }
            // get the data for the row.
            ConfigSection section = (ConfigSection) item;
            // The subhead and its divider are shown together, upper-cased, only for a non-empty
            // subhead. Otherwise both are hidden, so a recycled row cannot keep an old subhead.
            if (section.subhead != null && section.subhead.length() > 0) {
                holder.subhead.setText(section.subhead.toUpperCase());
                holder.subhead.setVisibility(View.VISIBLE);
                holder.subheadDivider.setVisibility(View.VISIBLE);
            } else {
                holder.subheadDivider.setVisibility(View.GONE);
                holder.subhead.setVisibility(View.GONE);
            }

            // set the data for the view
            holder.firstImage.reset();
            // Reset before setImage so a recycled first tile does not keep showing the previous
            // brick's image.
            holder.firstImage.setImage(section.brick.imageUrl);
            // The author line is empty when the brick hides authors or the section has no author
            // name. Otherwise the toc_magazine_byline string is formatted with that name, the same
            // rule getByline applies to the other tiles.
            holder.firstAuthor.setText(
                    section.brick != null && !section.brick.showAuthor
                            ? ""
                            : (section.author == null || section.author.name == null
                                    ? ""
                                    : StringUtil.format(activity.getResources().getString(R.string.toc_magazine_byline), section.author.name))
            );
            // The title is empty when the brick hides titles, otherwise the section's itemId.
            holder.firstTitle.setText(section.brick != null && !section.brick.showTitle ? "" : section.itemId);
            boolean isBrickVisible = true;
            // The gradient behind the text shows only when the brick shows the author or the
            // title. With showAuthor and showTitle both false it becomes GONE.
            if (!section.brick.showAuthor && !section.brick.showTitle) {
                isBrickVisible = false;
            }
            AndroidUtil.setVisibility(holder.firstGradient, isBrickVisible ? View.VISIBLE : View.GONE);

            // Scale the first tile so that it fills the width of the row.
            if (parent.getWidth() > 0 && section.brick.width > 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.firstImage.getLayoutParams();
                float width = parent.getWidth()
                        - ((holder.imageContainer.getPaddingLeft() + holder.imageContainer.getPaddingRight()));
                float brickWidth = section.brick.width;
                float brickHeight = section.brick.height;
                float scale = width / brickWidth;
                // Existing params are edited in place. New RelativeLayout params are created only
                // when the image has none.
                if (params != null) {
                    params.width = Math.round(brickWidth * scale);
                    params.height = Math.round(brickHeight * scale);
                } else {
                    params = new RelativeLayout.LayoutParams(
                            Math.round(brickWidth * scale),
                            Math.round(brickHeight * scale));
                }
                holder.firstImage.setLayoutParams(params);
                // tag the first tile's views with the item
                holder.firstImage.setTag(item);
                holder.firstAuthor.setTag(item);
                holder.firstTitle.setTag(item);
            }
            if (section.brick.isSnapshot()) { // This is just a single page snapshot.
                PageSnapshot snapshot = (PageSnapshot) section.brick;
                if (snapshot.parent != null) {
                    // Halves the first image's current size and gives the second image the same
                    // half. For example, 1040×520 becomes two 520×260 tiles. This is skipped when
                    // either dimension is zero or less.
                    int brickWidth = holder.firstImage.getLayoutParams().width;
                    int brickHeight = holder.firstImage.getLayoutParams().height;
                    if (brickWidth > 0 && brickHeight > 0) {
                        holder.firstImage.getLayoutParams().width = brickWidth / 2;
                        holder.firstImage.getLayoutParams().height = brickHeight / 2;
                        holder.secondImage.getLayoutParams().width = brickWidth / 2;
                        holder.secondImage.getLayoutParams().height = brickHeight / 2;
                    }
                    holder.secondImage.reset();
                    holder.secondImage.setImage(snapshot.parent.imageUrl);

                    // A snapshot with a parent uses two tiles, so the third tile is GONE.
                    AndroidUtil.setVisibility(holder.secondTile, View.VISIBLE);
                    AndroidUtil.setVisibility(holder.thirdTile, View.GONE);

                    holder.secondAuthor.setText(getByline(snapshot.parent));
                    holder.secondTitle.setText(getSubtitle(snapshot.parent));

                    // The second tile's gradient follows the parent brick's own flags, not the
                    // snapshot's.
                    isBrickVisible = snapshot.parent.showAuthor || snapshot.parent.showTitle;
                    AndroidUtil.setVisibility(holder.secondGradient, isBrickVisible ? View.VISIBLE : View.GONE);

                    // The second tile's views are tagged with the parent brick's section, not with
                    // the row item.
                    holder.secondImage.setTag(snapshot.parent.section);
                    holder.secondAuthor.setTag(snapshot.parent.section);
                    holder.secondTitle.setTag(snapshot.parent.section);

                } else {
                    // A snapshot without a parent uses only the first tile.
                    AndroidUtil.setVisibility(holder.secondTile, View.GONE);
                    AndroidUtil.setVisibility(holder.thirdTile, View.GONE);
                }
            } else if (section.brick.isPaired()) {
                // Paired bricks clear any click listener set on the whole row.
                layout.setOnClickListener(null);

                int brickWidth = holder.firstImage.getLayoutParams().width;
                int brickHeight = holder.firstImage.getLayoutParams().height;
                // Divides the first image's current size by three, subtracts header_title_minimum
                // from the height, then gives all three images that size. Example: 1040×520 with a
                // 40 px minimum gives 346 (1040/3 in integer division) by 133 (520/3 = 173, minus
                // 40).
                if (brickWidth > 0 && brickHeight > 0) {
                    holder.firstImage.getLayoutParams().width = brickWidth / 3;
                    holder.firstImage.getLayoutParams().height = brickHeight / 3
                            - activity.getResources().getDimensionPixelSize(R.dimen.header_title_minimum);
                    holder.thirdImage.getLayoutParams().width = holder.secondImage.getLayoutParams().width = holder.firstImage.getLayoutParams().width;
                    holder.thirdImage.getLayoutParams().height = holder.secondImage.getLayoutParams().height = holder.firstImage.getLayoutParams().height;

                }
                PairedItem pi = (PairedItem) section.brick;
                // When both halves are present, three tiles show. The second tile takes pi.first
                // and the third takes pi.second, each with its own byline, title, gradient and
                // section tags.
                if (pi.first != null && pi.second != null) {
                    holder.secondImage.reset();
                    holder.secondImage.setImage(pi.first.imageUrl);
                    holder.thirdImage.reset();
                    holder.thirdImage.setImage(pi.second.imageUrl);

                    AndroidUtil.setVisibility(holder.secondImage, View.VISIBLE);
                    AndroidUtil.setVisibility(holder.thirdImage, View.VISIBLE);
                    AndroidUtil.setVisibility(holder.secondTile, View.VISIBLE);
                    AndroidUtil.setVisibility(holder.thirdTile, View.VISIBLE);

                    holder.secondAuthor.setText(getByline(pi.first));
                    holder.secondTitle.setText(getSubtitle(pi.first));

                    holder.thirdAuthor.setText(getByline(pi.second));
                    holder.thirdTitle.setText(getSubtitle(pi.second));
                    boolean firstBrickVisible = pi.first.showAuthor || pi.first.showTitle;
                    AndroidUtil.setVisibility(holder.secondGradient, firstBrickVisible ? View.VISIBLE : View.GONE);

                    boolean secondBrickVisible = pi.second.showAuthor || pi.second.showTitle;
                    AndroidUtil.setVisibility(holder.thirdGradient, secondBrickVisible ? View.VISIBLE : View.GONE);
                    holder.secondImage.setTag(pi.first.section);
                    holder.secondAuthor.setTag(pi.first.section);
                    holder.secondTitle.setTag(pi.first.section);
                    holder.thirdImage.setTag(pi.second.section);
                    holder.thirdAuthor.setTag(pi.second.section);
                    holder.thirdTitle.setTag(pi.second.section);
                } else if (pi.first != null) {
                    holder.secondImage.reset();
                    holder.secondImage.setImage(pi.first.imageUrl);

                    AndroidUtil.setVisibility(holder.secondImage, View.VISIBLE);
                    AndroidUtil.setVisibility(holder.thirdImage, View.INVISIBLE);
                    AndroidUtil.setVisibility(holder.secondTile, View.VISIBLE);
                    AndroidUtil.setVisibility(holder.thirdTile, View.INVISIBLE);

                    holder.secondAuthor.setText(getByline(pi.first));
                    holder.secondTitle.setText(getSubtitle(pi.first));
                    boolean firstBrickVisible = pi.first.showAuthor || pi.first.showTitle;
                    AndroidUtil.setVisibility(holder.secondGradient, firstBrickVisible ? View.VISIBLE : View.GONE);
                    holder.secondImage.setTag(pi.first.section);
                    holder.secondAuthor.setTag(pi.first.section);
                    holder.secondTitle.setTag(pi.first.section);
                } else {
                    holder.secondImage.reset();
                    holder.thirdImage.reset();

                    AndroidUtil.setVisibility(holder.secondImage, View.INVISIBLE);
                    AndroidUtil.setVisibility(holder.thirdImage, View.INVISIBLE);
                    AndroidUtil.setVisibility(holder.secondTile, View.INVISIBLE);
                    AndroidUtil.setVisibility(holder.thirdTile, View.INVISIBLE);
                }
            } else {
                // A brick that is neither a snapshot nor paired uses only the first tile.
                AndroidUtil.setVisibility(holder.secondTile, View.GONE);
                AndroidUtil.setVisibility(holder.thirdTile, View.GONE);
            }
        } else if (item.getType() == 10) {
            RowViewHolder holder;
            // A recycled guide-switch row is reused only if its root already has a width, meaning
            // it has been laid out; otherwise a new one is inflated. Inflating with the parent but
            // without attaching lets the inflater build layout params suited to the list.
            if (convertView != null && ((RowViewHolder)convertView.getTag()).root.getWidth() > 0) {
                layout = convertView;
                holder = (RowViewHolder) layout.getTag();
            } else {
                layout = inflater.inflate(R.layout.content_drawer_row_guideswitcher, parent, false);
                holder = new RowViewHolder();
                layout.setTag(holder);
                holder.topText = (FLTextViewInterface) layout.findViewById(R.id.toptext);
                holder.bottomText = (FLTextViewInterface) layout.findViewById(R.id.bottomtext);
                holder.root = (ViewGroup) layout.findViewById(R.id.root_container);
            }
            // The top line shows itemId rather than the display name, and the bottom line shows
            // the subtitle.
            holder.topText.setText(item.getItemId());
            holder.bottomText.setText(item.getSubtitle());
            // A new click listener, given this adapter, is attached to the root on every bind.
            holder.root.setOnClickListener(new SwitchContentGuideClickListener(this));

            // When the parent has a width but this root has not been laid out yet, the root gets
            // full-width, wrap-height list params and a layout pass is requested.
            if (parent.getWidth() > 0 && holder.root.getWidth() == 0){
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.root.setLayoutParams(params);
                holder.root.requestLayout();
            }
        } else if (item.getType() == 14) {
            SearchItem searchItem = (SearchItem) item;
            if (searchItem.flag == ContentFlag.FIRST) {
                // Header row for Flipboard search results.
                SearchHeaderViewHolder holder;
                layout = convertView;
                if (layout != null) {
                    holder = (SearchHeaderViewHolder) layout.getTag();
                } else {
                    layout = inflater.inflate(R.layout.content_drawer_row_search_header, null);
                    holder = new SearchHeaderViewHolder();
                    holder.rowLayout = (ViewGroup) layout.findViewById(R.id.row_layout);
                    holder.divider = layout.findViewById(R.id.divider);
                    holder.icon = (FLImageView) layout.findViewById(R.id.icon);
                    holder.title = (FLTextViewInterface) layout.findViewById(R.id.title);
                    layout.setTag(holder);
                }
                // Search headers show the itemId in upper case.
                holder.title.setText(searchItem.itemId.toUpperCase());
                // The header icon is the service config's title image. It is hidden when the
                // service has no config or the config has no title.
                SocialAccount config = FlipboardManager.instance.getServiceConfig(searchItem.service);
                if (config != null && config.getTitle() != null) {
                    holder.icon.setImage(config.getTitle());
                    holder.icon.setVisibility(View.VISIBLE);
                } else {
                    holder.icon.setVisibility(View.GONE);
                }
            } else {
                // Subheader row for Flipboard search results.
                SearchSubheaderViewHolder holder;
                layout = convertView;
                if (layout != null) {
                    holder = (SearchSubheaderViewHolder) layout.getTag();
                } else {
                    layout = inflater.inflate(R.layout.content_drawer_row_search_subheader, null);
                    holder = new SearchSubheaderViewHolder();
                    holder.title = (FLTextViewInterface) layout.findViewById(R.id.title);
                    layout.setTag(holder);
                }

                // Omit category prefix in title.
                String title = searchItem.itemId;
                // A leading category prefix is cut, then surrounding whitespace is trimmed. For
                // example, itemId "Music: Rock" with prefix "Music:" becomes "Rock", which is
                // shown as "ROCK".
                if (title.startsWith(searchItem.prefix)) {
                    title = title.substring(searchItem.prefix.length()).trim();
                }
                holder.title.setText(title.toUpperCase());
            }
        } else if (item.getType() == 7) {
            SearchResultViewHolder holder;
            layout = convertView;
            if (layout != null) {
                holder = (SearchResultViewHolder) layout.getTag();
                // On reuse the icon is reset before a new image or bitmap is applied.
                holder.icon.reset();
            } else {
                layout = inflater.inflate(R.layout.content_drawer_row_search_result, null);
                holder = new SearchResultViewHolder();
                layout.setTag(holder);
                holder.topText = (FLTextViewInterface) layout.findViewById(R.id.toptext);
                holder.suffixText = (FLTextViewInterface) layout.findViewById(R.id.toptext_suffix);
                holder.bottomText = (FLTextViewInterface) layout.findViewById(R.id.bottomtext);
                holder.verifiedImage = (FLImageView) layout.findViewById(R.id.verified_image);
                holder.icon = (FLImageView) layout.findViewById(R.id.listview_icon);
                holder.resultType = (FLImageView) layout.findViewById(R.id.result_type);
                holder.accountIcon = (FLImageView) layout.findViewById(R.id.account_icon);
                holder.highlightText = (FLTextViewInterface) layout.findViewById(R.id.highlighttext);
                holder.itemLayout = layout.findViewById(R.id.itemLayout);
                holder.middle = (ViewGroup) layout.findViewById(R.id.content_drawer_row_middle);
                holder.root = (ViewGroup) layout.findViewById(R.id.content_drawer_row_root);
            }
            // Every code-7 item must be a NavigationItem, or this cast throws. Its type and
            // isDisabled fields drive the account icon and the highlight label below.
            NavigationItem navigationItem = (NavigationItem) item;

            FLTextViewInterface topText = holder.topText;
            FLTextViewInterface bottomText = holder.bottomText;
            FLImageView logoImage = holder.icon;
            logoImage.setAlign(ScaleMode.FILL);
            if (topText != null) {
                topText.setText(item.getDisplayName());
                // Promoted items take the subtitle grey for their title text; all others take the
                // title grey.
                topText.setTextColor(activity.getResources().getColor(item.isPromoted() ? R.color.content_drawer_subtitle_grey : R.color.content_drawer_title_grey));
            }
            if (bottomText != null) {
                // The bottom line is hidden for a null or empty subtitle and shown otherwise.
                if (item.getSubtitle() != null && !item.getSubtitle().equals("")) {
                    AndroidUtil.setVisibility(bottomText, View.VISIBLE);
                    bottomText.setText(item.getSubtitle());
                } else {
                    AndroidUtil.setVisibility(bottomText, View.GONE);
                }
            }
            // The icon appears only when the item has a title; otherwise it is GONE.
            if (logoImage != null && item.getTitle() != null) {
                AndroidUtil.setVisibility(logoImage, View.VISIBLE);
                // The title is first tried as a drawable name in this package. getIdentifier
                // returns 0 when no such resource exists, and the title is then treated as an
                // image source.
                int resId = activity.getResources().getIdentifier(item.getTitle(), "drawable", packageName);
                if (resId != 0 ) {
                    logoImage.setBitmap(resId);
                } else {
                    String imageRawID = item.getTitle();
                    // The literal text "null" is handled separately. A ConfigSection with a
                    // service loads that service config's title image, and one without a service
                    // resets the icon. Any other item leaves the icon as it is.
                    if (imageRawID == null || imageRawID.equals("null")) {
                        if (item instanceof ConfigSection) {
                            ConfigSection section = (ConfigSection) item;
                            if (section.service != null) {
                                imageRawID = FlipboardManager.instance.getServiceConfig(String.valueOf(section.service)).getTitle();
                                logoImage.setImage(imageRawID);
                            } else {
                                logoImage.reset();
                            }
                        }
                    } else {
                        logoImage.setImage(imageRawID);
                    }
                }
                ViewGroup.LayoutParams layoutParams = logoImage.getLayoutParams();
                // Locked items get the small square icon size and all others the row icon size.
                // Both are written into the current params in place.
                if (item.isLocked()) {
                    layoutParams.width = activity.getResources().getDimensionPixelSize(R.dimen.small_icon_size);
                    layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.small_icon_size);
                } else {
                    layoutParams.width = activity.getResources().getDimensionPixelSize(R.dimen.row_icon_size);
                    layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.row_icon_size);
                }
            } else {
                AndroidUtil.setVisibility(logoImage, View.GONE);
            }
            FLTextViewInterface suffixText = holder.suffixText;
            if (suffixText != null) {
                // A null description clears the suffix, so a recycled row loses its previous
                // suffix.
                String suffix = item.getDescription();
                if (suffix != null) {
                    suffixText.setText(suffix);
                } else {
                    suffixText.setText(null);
                }
            }
            // The config is looked up under String.valueOf of the service. A null service is
            // therefore looked up under the string "null", and the verified icon below is read
            // only when the service is non-null and the item is pinned.
            SocialAccount socialConfig = FlipboardManager.instance.getServiceConfig(String.valueOf(item.getService()));
            FLImageView verifiedImage = holder.verifiedImage;

            if (verifiedImage != null) {
                if (item.isPinned() && item.getService() != null) {
                    verifiedImage.setImage(socialConfig.getVerifiedIconUrl());
                    AndroidUtil.setVisibility(verifiedImage, View.VISIBLE);
                } else {
                    AndroidUtil.setVisibility(verifiedImage, View.GONE);
                }
            }
            if (holder.accountIcon != null) {
                // The account icon is hidden first. It is shown again only for AccountHome (the
                // service's title image) or MyFlipboardAccount (the search_result_fl_icon
                // drawable, when it exists). Every other type leaves it hidden.
                holder.accountIcon.setVisibility(View.GONE);
                if (navigationItem.type == AccountType.AccountHome) {
                    holder.accountIcon.setImage(socialConfig.getTitle());
                    holder.accountIcon.setVisibility(View.VISIBLE);
                } else if (navigationItem.type == AccountType.MyFlipboardAccount) {
                    int resId = activity.getResources().getIdentifier("search_result_fl_icon", "drawable", packageName);
                    if (resId != 0) {
                        holder.accountIcon.setBitmap(resId);
                        holder.accountIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    String favIconUrl = navigationItem.icon;
                }
            }
            // Disabled navigation items show the sponsored_title label; all others hide it.
            if (navigationItem.isDisabled) {
                holder.highlightText.setText(activity.getResources().getString(R.string.sponsored_title));
                holder.highlightText.setVisibility(View.VISIBLE);
            } else {
                holder.highlightText.setVisibility(View.GONE);
            }
        } else {
			// Default row for every remaining type code, including a code-4 item without a brick.
			RowViewHolder holder;
			layout = convertView;
			if (layout != null) {
				holder = (RowViewHolder) layout.getTag();
                // The icon is reset on reuse so the new item's icon replaces the old one.
                holder.icon.reset();
			} else {
                layout = inflater.inflate(R.layout.content_drawer_row_default, null);
                holder = new RowViewHolder();
				layout.setTag(holder);
                holder.topText = (FLTextViewInterface) layout.findViewById(R.id.toptext);
                holder.suffixText = (FLTextViewInterface) layout.findViewById(R.id.toptext_suffix);
                holder.bottomText = (FLTextViewInterface) layout.findViewById(R.id.bottomtext);
                holder.verifiedImage = (FLImageView) layout.findViewById(R.id.verified_image);
				holder.icon = (FLImageView) layout.findViewById(R.id.listview_icon);
                holder.itemLayout = layout.findViewById(R.id.itemLayout);
                // Only the default layout carries the add-favorite, remove, reorder and
                // unread-count views that the edit-mode and footer logic below rely on.
                holder.addFavorite = layout.findViewById(R.id.add_favorite);
                holder.removeButton = (ImageButton) layout.findViewById(R.id.remove_button);
                holder.reorder = (ImageView) layout.findViewById(R.id.reorder);
                holder.unreadCount = (FLTextViewInterface) layout.findViewById(R.id.unreadCount);
                holder.middle = (ViewGroup) layout.findViewById(R.id.content_drawer_row_middle);
                holder.root = (ViewGroup) layout.findViewById(R.id.content_drawer_row_root);
            }
            FLTextViewInterface topText = holder.topText;
            FLTextViewInterface bottomText = holder.bottomText;
            FLImageView logoImage = holder.icon;
            logoImage.setAlign(ScaleMode.FILL);
            if (topText != null) {
                topText.setText(item.getDisplayName());
                // Uses the same promoted-versus-normal title colour rule as the search-result
                // branch.
                topText.setTextColor(activity.getResources().getColor(item.isPromoted() ? R.color.content_drawer_subtitle_grey : R.color.content_drawer_title_grey));
            }
            if (bottomText != null) {
                if (item.getSubtitle() != null && !item.getSubtitle().equals("")) {
                    AndroidUtil.setVisibility(bottomText, View.VISIBLE);
                    bottomText.setText(item.getSubtitle());
                } else {
                    AndroidUtil.setVisibility(bottomText, View.GONE);
                }
            }
            if (logoImage != null && item.getTitle() != null) {
                AndroidUtil.setVisibility(logoImage, View.VISIBLE);
                int resId = activity.getResources().getIdentifier(item.getTitle(), "drawable", packageName);
                if (resId != 0 ) {
                    logoImage.setBitmap(resId);
                } else {
                    String imageRawID = item.getTitle();
                    // Only the literal "null" title falls back to the service config's title image
                    // for a ConfigSection with a service; one without a service has its icon
                    // reset.
                    if (imageRawID == null || imageRawID.equals("null")) {
                        if (item instanceof ConfigSection) {
                            ConfigSection section = (ConfigSection) item;
                            if (section.service != null) {
                                imageRawID = FlipboardManager.instance.getServiceConfig(String.valueOf(section.service)).getTitle();
                                logoImage.setImage(imageRawID);
                            } else {
                            logoImage.reset();
                            }
                        }
                    } else {
                        logoImage.setImage(imageRawID);
                        // Round clipping follows the item's loaded flag. Because of the cast,
                        // every item that reaches this line must be a BaseFeedItem.
                        logoImage.setClipRound(((BaseFeedItem) item).loaded);
                    }
                }
                ViewGroup.LayoutParams layoutParams = logoImage.getLayoutParams();
                if (item.isLocked()) {
                    layoutParams.width = activity.getResources().getDimensionPixelSize(R.dimen.small_icon_size);
                    layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.small_icon_size);
                } else {
                    layoutParams.width = activity.getResources().getDimensionPixelSize(R.dimen.row_icon_size);
                    layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.row_icon_size);
                }
            } else {
                AndroidUtil.setVisibility(logoImage, View.GONE);
            }
            FLTextViewInterface suffixText = holder.suffixText;
            if (suffixText != null) {
                String suffix = item.getDescription();
                if (suffix != null) {
                    suffixText.setText(suffix);
                } else {
                    suffixText.setText(null);
                }
            }
            // The service config decides whether this row offers an unread badge (when showFooter
            // is set) or an add-favorite button.
            SocialAccount socialConfig = FlipboardManager.instance.getServiceConfig(String.valueOf(item.getService()));
            FLImageView verifiedImage = holder.verifiedImage;

            if (verifiedImage != null) {
                if (item.isPinned() && item.getService() != null) {
                    verifiedImage.setImage(socialConfig.getVerifiedIconUrl());
                    AndroidUtil.setVisibility(verifiedImage, View.VISIBLE);
                } else {
                    AndroidUtil.setVisibility(verifiedImage, View.GONE);
                }
            }
            final View addFavorite = holder.addFavorite;
            FLTextViewInterface unreadCount = holder.unreadCount;
            // Services with a footer show the unread badge from getPriority and never the add
            // button. For example, 1500 shows "999+", 42 shows "42", and 0 hides the badge.
            if (socialConfig.showFooter) {
                if (item.getPriority() > 0) {
                    unreadCount.setText((item.getPriority() >= 1000) ? "999+" : Integer.toString(item.getPriority()));
                    AndroidUtil.setVisibility(unreadCount, View.VISIBLE);
                } else {
                    AndroidUtil.setVisibility(unreadCount, View.GONE);
                }
                AndroidUtil.setVisibility(addFavorite, View.GONE);
            } else {
                AndroidUtil.setVisibility(unreadCount, View.GONE);
                // Otherwise the add button appears only when the item has a section id and that
                // section is either absent from the user's sections, or present but unsaved and
                // remote-enabled. && binds tighter than ||, so the test reads section == null ||
                // (!isSaved() && isRemoteEnabled()).
                boolean showAdd = false;
                if (item != null) {
                    String id = Section.getIdFromObject(item);
                    if (id != null) {
                        Section section = FlipboardManager.instance.currentUser.findSectionById(id);
                        showAdd = section == null || !section.isSaved() && section.isRemoteEnabled();
                    }
                }
                // Edit mode also hides the add button. When visible it is made unfocusable so it
                // does not take focus from the list row, and it carries the item as its tag.
                if (showAdd && !editMode) {
                    addFavorite.setFocusable(false);
                    AndroidUtil.setVisibility(addFavorite, View.VISIBLE);
                    addFavorite.setTag(item);
                } else {
                    // Hiding the button also clears any touch delegate set on its parent.
                    View mContainer = (View) addFavorite.getParent();
                    mContainer.setTouchDelegate(null);
                    AndroidUtil.setVisibility(addFavorite, View.GONE);
                }
            }

            // These checks run after all the branches above, so promoted items never show the add
            // button and sponsored items never show the logo, whatever was decided earlier.
            if (item.isPromoted()) {
                AndroidUtil.setVisibility(addFavorite, View.GONE);
            }
            if (item.isSponsored()) {
                AndroidUtil.setVisibility(logoImage, View.GONE);
            }
            // State changes are detected through the remove button's visibility. The slide-in
            // plays only when the button is still GONE, so rebinding a row already in edit mode
            // does not replay it.
            if (editMode && item.isEnabled()) {
                if (holder.removeButton.getVisibility() == View.GONE) {
                    AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.removeButton.getLayoutParams();
                    int width = holder.removeButton.getDrawable().getIntrinsicWidth();
                    // The remove button starts one drawable width plus its left margin to the
                    // left. For example, a 48 px drawable with an 8 px margin starts at -56 px and
                    // moves to 0 over 200 ms. The reorder handle enters from the right by its
                    // width plus its right margin, and the middle (and the icon, when the item has
                    // a title) shift from the same -56.
                    TranslateAnimation ta = new TranslateAnimation(-width - params.leftMargin, 0, 0, 0);
                    ta.setDuration(200);
                    ta.setInterpolator(interpolator);
                    holder.removeButton.startAnimation(ta);
                    holder.removeButton.setVisibility(View.VISIBLE);

                    ViewGroup.MarginLayoutParams reorderParams = (ViewGroup.MarginLayoutParams) holder.reorder.getLayoutParams();
                    int reorderWidth = holder.reorder.getDrawable().getIntrinsicWidth();
                    TranslateAnimation reorderAnimation = new TranslateAnimation(reorderParams.rightMargin + reorderWidth, 0, 0, 0);
                    reorderAnimation.setDuration(200);
                    reorderAnimation.setInterpolator(interpolator);
                    holder.reorder.startAnimation(reorderAnimation);
                    holder.reorder.setVisibility(View.VISIBLE);

                    TranslateAnimation middleAnimation = new TranslateAnimation(-width - params.leftMargin, 0, 0, 0);
                    middleAnimation.setDuration(200);
                    middleAnimation.setInterpolator(interpolator);
                    holder.middle.startAnimation(middleAnimation);

                    if (item.getTitle() != null) {
                        TranslateAnimation iconAnimation = new TranslateAnimation(-width - params.leftMargin, 0, 0, 0);
                        iconAnimation.setDuration(200);
                        iconAnimation.setInterpolator(interpolator);
                        holder.icon.startAnimation(iconAnimation);
                    }
                }
                // The remove button is tagged with the current item on every edit-mode bind,
                // because a recycled row can switch items without any animation running.
                holder.removeButton.setTag(item);
            } else {
                // The slide-out plays only when the remove button is still VISIBLE. Remove slides
                // to -56 and reorder slides right, and both end GONE. The middle and icon animate
                // from +56 back to 0 as the freed space closes.
                if (holder.removeButton.getVisibility() == View.VISIBLE) {
                    AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.removeButton.getLayoutParams();
                    int width = holder.removeButton.getDrawable().getIntrinsicWidth();
                    TranslateAnimation ta = new TranslateAnimation(0, -width - params.leftMargin, 0, 0);
                    ta.setDuration(200);
                    ta.setInterpolator(interpolator);
                    holder.removeButton.startAnimation(ta);
                    holder.removeButton.setVisibility(View.GONE);

                    ViewGroup.MarginLayoutParams reorderParams = (ViewGroup.MarginLayoutParams) holder.reorder.getLayoutParams();
                    int reorderWidth = holder.reorder.getDrawable().getIntrinsicWidth();
                    TranslateAnimation reorderAnimation = new TranslateAnimation(0, reorderParams.rightMargin + reorderWidth, 0, 0);
                    reorderAnimation.setDuration(200);
                    reorderAnimation.setInterpolator(interpolator);
                    holder.reorder.startAnimation(reorderAnimation);
                    holder.reorder.setVisibility(View.GONE);

                    TranslateAnimation middleAnimation = new TranslateAnimation(params.leftMargin + width, 0, 0, 0);
                    middleAnimation.setDuration(200);
                    middleAnimation.setInterpolator(interpolator);
                    holder.middle.startAnimation(middleAnimation);

                    if (item.getTitle() != null) {
                        TranslateAnimation iconAnimation = new TranslateAnimation(params.leftMargin + width, 0, 0, 0);
                        iconAnimation.setDuration(200);
                        iconAnimation.setInterpolator(interpolator);
                        holder.icon.startAnimation(iconAnimation);
                    }
                }
            }
        }

        // Applies to the rows of every branch. Dirty items are INVISIBLE, still holding their
        // height, and all others are VISIBLE.
        if (item.isDirty()) {
            AndroidUtil.setVisibility(layout, View.INVISIBLE);
        } else {
            AndroidUtil.setVisibility(layout, View.VISIBLE);
        }
        return layout;
    }

    /**
     * Byline for a secondary tile. It is empty unless showAuthor is set and the brick's section
     * has an author with a name; otherwise toc_magazine_byline is formatted with that name.
     */
    private String getByline(ConfigBrick brick) {
        if (!brick.showAuthor || brick.section == null || brick.section.author == null || brick.section.author.name == null) {
            return "";
        } else {
            return StringUtil.format(
                    activity.getResources().getString(R.string.toc_magazine_byline),
                    brick.section.author.name);
        }
    }

    private static String getSubtitle(ConfigBrick brick) {
        // Title for a secondary tile: the section's itemId when showTitle is set and a section
        // exists, otherwise an empty string.
        return brick.showTitle && brick.section != null ? brick.section.itemId : "";
    }

    public final void showLoading() {
        // Appends a FolderEntry titled with the loading string at the end of the list. Further
        // calls do nothing while it is present.
        assertOnUiThread();
        if (loadingItem == null) {
            loadingItem = new FolderEntry();
            ((FolderEntry) loadingItem).setTitle(activity.getString(R.string.loading));
            items.add(loadingItem);
            notifyDataSetChanged();
        }
    }

    public final void hideLoading() {
        assertOnUiThread();
        // Removes the placeholder by identity and clears the field. It does nothing when no
        // placeholder is shown.
        if (loadingItem != null) {
            items.remove(loadingItem);
            loadingItem = null;
            notifyDataSetChanged();
        }
    }

    @Override
    public final boolean isEnabled(int pos) {
        // Out-of-range positions, the loading placeholder, code-1 headers and code-14 search
        // headers and subheaders are not clickable; every other row is.
        if (pos >= items.size() || items.isEmpty()) {
            return false;
        }
        ContentDrawerListItem item = items.get(pos);
        if (item == loadingItem) {
            return false;
        }
        if (item.getType() == 1) {
            return false;
        }
        if (item.getType() == 14) {
            return false;
        }
        return true;
    }

    public final void addItem(ContentDrawerListItem item) {
        assertOnUiThread();
        // Appends at the end, after the loading placeholder if one is shown.
        items.add(item);
        notifyDataSetChanged();
    }

    public final void insertItem(int position, ContentDrawerListItem item) {
        assertOnUiThread();
        // Inserts at position and shifts the later rows down. The position must lie from 0 to
        // size, or the list throws.
        items.add(position, item);
        notifyDataSetChanged();
    }

    public final int removeItem(ContentDrawerListItem item) {
        assertOnUiThread();
        // Removes the first item equal to the argument and returns its former index. When the item
        // is absent it returns -1 and no notification is sent.
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
            notifyDataSetChanged();
        }
        return position;
    }

    public final void insertItemAt(int index, ContentDrawerListItem item) {
        assertOnUiThread();
        // Same behaviour as insertItem: add at index, shift later rows, notify.
        items.add(index, item);
        notifyDataSetChanged();
    }

    public final boolean containsItem(ContentDrawerListItem item) {
        // Uses equals, like removeItem, and has no thread check.
        return items.contains(item);
    }

    public final void clearItems() {
        assertOnUiThread();
        // Empties the backing list in place and notifies.
        items.clear();
        notifyDataSetChanged();
    }

    public final void sortItems(Comparator<ContentDrawerListItem> comparator, int positionStart) {
        assertOnUiThread();
        // Sorts from positionStart up to, but not including, the last index. For example, with 6
        // items and positionStart 2, indices 2 to 4 are sorted and index 5 stays where it is. On
        // an empty list the end is -1, and subList throws.
        int positionEnd = items.size() - 1;
        // Sorting a subList view reorders the backing list directly.
        Collections.sort(items.subList(positionStart, positionEnd), comparator);
        notifyDataSetChanged();
    }

    public final void setItems(List<ContentDrawerListItem> newItems) {
        assertOnUiThread();
        // Replaces the contents in place, keeping the same list object. A null argument is logged
        // and ignored, leaving the current rows untouched.
        if (newItems != null) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        } else {
            FlipLog.MAIN.warn("Tried to setItems to a null list in content drawer, ignoring");
        }
    }

    private static void assertOnUiThread() {
        // Compares the main looper's thread with the calling thread and throws on any other
        // thread. Every mutator calls this before touching the list that the list view reads.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new RuntimeException("Only the UI thread is allowed to do this");
        }
    }

    @Override
    public final void setEditMode(boolean edit) {
        // Only stores the flag; no rebind is requested here. Rows pick up the new state the next
        // time getView binds them.
        editMode = edit;
    }

}
