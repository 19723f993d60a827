/*
 * Feeds the table-of-contents grid from the list it is given, plus fixed tiles that populateTiles
 * adds at construction and again after each list replacement through a(List). getView uses the
 * more-tile layout for the last position and the normal tile layout for the rest, filling each
 * normal tile from its Section. A section that needs sign-in gets a colored sign-in tile; any
 * other gets a gradient placeholder and, if the fragment's imageUrls has one, an image. a(int,
 * int) records each move's destination in the fragment's targetIndex.
 */
package flipboard.gui.personal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.util.AndroidUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class TocGridAdapter extends org.askerov.dynamicgid.b {
    final TocFragment fragment;
    /**
     * Placeholder backgrounds for ordinary tiles. The first entry is also used for the three
     * follow tiles that have subtitles.
     */
    public final int[] gradients = new int[]{
            R.drawable.tile_gradient_blue,
            R.drawable.tile_gradient_green_1,
            R.drawable.tile_gradient_green_2,
            R.drawable.tile_gradient_yellow_1,
            R.drawable.tile_gradient_yellow_2,};
    /**
     * Maps the feed ids of fixed follow tiles to their background drawables. A tile whose id is in
     * the map shows its description; other tiles show no message.
     */
    Map<String, Integer> tileDrawableIds = new HashMap<>(4);

    @Override
    public final Object getItem(int position) {
        return getTile(position);
    }

    public TocGridAdapter(TocFragment tocFragment, Context context, List list) {
        super(context, list);
        fragment = tocFragment;
        populateTiles();
    }

    /**
     * Adds cs_placeholder through super.c. When User.followEnabled is on, it then adds four follow
     * sections tied to the current user's uid through super.b. It finishes by adding
     * more_placeholder through super.b. Three of the follow sections get a subtitle and the first
     * gradient; the timeline section gets neither.
     */
    private void populateTiles() {
        super.c(new Section("cs_placeholder", null, null, null, false));
        if (User.followEnabled) {
            Resources resources = FlipboardApplication.instance.getResources();
            Section section = new Section("auth/flipboard/curator/timeline",
                    resources.getString(R.string.toc_follow_tile_flip_feed), null, null, true);
            section.meta.userId = FlipboardManager.instance.currentUser.uid;
            super.b(section);
            section = new Section("follow_people", resources.getString(R.string.toc_follow_tile_people), null, null, true);
            section.meta.userId = FlipboardManager.instance.currentUser.uid;
            section.meta.subtitle = resources.getString(R.string.toc_people_tile_subtitle);
            tileDrawableIds.put("follow_people", gradients[0]);
            super.b(section);
            section = new Section("follow_followers", resources.getString(R.string.toc_follow_tile_followers), null, null, true);
            section.meta.userId = FlipboardManager.instance.currentUser.uid;
            section.meta.subtitle = resources.getString(R.string.toc_followers_tile_subtitle);
            tileDrawableIds.put("follow_followers", gradients[0]);
            super.b(section);
            section = new Section("follow_find_friends", resources.getString(R.string.toc_follow_tile_find_friends), null, null, true);
            section.meta.userId = FlipboardManager.instance.currentUser.uid;
            section.meta.subtitle = resources.getString(R.string.toc_find_friends_tile_subtitle);
            tileDrawableIds.put("follow_find_friends", gradients[0]);
            super.b(section);
        }
        super.b(new Section("more_placeholder", null, null, null, false));
    }

    @Override
    public final void a(List<?> list) {
        // populateTiles runs after the base class handles the new list, so the fixed tiles are
        // added again on every replacement.
        super.a(list);
        populateTiles();
    }

    /**
     * Two view types keep recycled more tiles and section tiles apart, so a convertView always
     * matches the layout that getView would inflate for its position.
     */
    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int i) {
        return isMoreTile(i) ? 1 : 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TocGridTile tile;
        if (isMoreTile(position)) {
            if (convertView == null) {
                tile = (TocGridTile) View.inflate(fragment.getActivity(), R.layout.left_drawer_grid_more_tile, null);
            } else {
                tile = (TocGridTile) convertView;
            }
        } else {
            final Section section = getTile(position);
            if (convertView == null) {
                tile = (TocGridTile) View.inflate(fragment.getActivity(), R.layout.left_drawer_toc_grid_tile, null);
            } else {
                tile = (TocGridTile) convertView;
                // A recycled section tile has its image reset, so its previous picture is cleared
                // before this section's content is set.
                tile.imageView.reset();
            }
            // The first two positions are wide tiles, which TocGridTile measures to span two
            // columns.
            tile.wide = position == 0 || position == 1;
            if (section.state.requiresSignIn) {
                tile.imageView.setPlaceholder(null);
                SocialAccount account = FlipboardManager.instance.getServiceConfig(String.valueOf(section.getFeedId()));
                int color;
                // sectionLabel is read as a hex color without a leading #, so a value of ff0000
                // becomes #ff0000. With no label, the no-content background color is used.
                if (account.sectionLabel != null) {
                    color = Color.parseColor("#" + account.sectionLabel);
                } else {
                    color = fragment.getResources().getColor(R.color.no_content_tile_background);
                }
                tile.setBackgroundColor(color);
                final String description = account.getResolvedHeaderUrl();
                // The message uses the account's resolved header url and falls back to the sign-in
                // description string when that is null.
                tile.messageView.setText(description == null ? e.getString(R.string.toc_sign_in_button_description) : description);
                tile.titleView.setText(section.getTitle());
            } else {
                tile.setBackgroundDrawable(null);
                tile.setTag(section);
                AndroidUtil.setViewEnabled(tile, true, 0);
                tile.titleView.setText(section.getTitle());
                Integer backgroundResourceId;
                if (tileDrawableIds.containsKey(section.getFeedId())) {
                    backgroundResourceId = tileDrawableIds.get(section.getFeedId());
                    tile.messageView.setText(section.getDescription());
                } else {
                    // The index is the position modulo 4, one less than the five gradients. For
                    // example, position 6 takes gradients[2], and index 4 is not reached by this
                    // branch.
                    backgroundResourceId = gradients[position % (gradients.length - 1)];
                    tile.messageView.setText(null);
                }
                tile.imageView.setPlaceholder(fragment.getResources()
                        .getDrawable(backgroundResourceId));
                // The image is looked up by the section's remoteId. With no url, only the gradient
                // placeholder shows.
                String url = fragment.imageUrls.get(section.meta.remoteId);
                if (url != null) {
                    tile.imageView.setImage(url);
                }
            }
        }
        // Position 1 is always made invisible. Other tiles are set visible unless
        // fragment.gridView.b is true, in which case their visibility is left unchanged.
        if (position == 1) {
            tile.setVisibility(View.INVISIBLE);
        } else if (!fragment.gridView.b) {
            tile.setVisibility(View.VISIBLE);
        }
        return tile;
    }

    public final Section getTile(int position) {
        return (Section) super.getItem(position);
    }

    @Override
    public final void a(int src, int dest) {
        super.a(src, dest);
        fragment.targetIndex = dest;
    }

    public final boolean isMoreTile(int position) {
        // True only for the last position; with 10 items, that is position 9.
        return super.getCount() == position + 1;
    }

    @Override
    public final boolean c(int dest) {
        if (User.followEnabled) {
            return !isMoreTile(dest) && dest > 1 && dest < (super.getCount()) - 5;
        }
        return !isMoreTile(dest) && dest > 1;
    }
}
