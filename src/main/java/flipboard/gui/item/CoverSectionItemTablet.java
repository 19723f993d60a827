/*
 * Builds and keeps current a tablet magazine-cover card for one section. bindItem stores the
 * section and feed item, picks a cover picture from a chain of sources, fills the title, subtitle,
 * byline and photo attribution, lists some of the section's items as "inside" rows, and ends by
 * asking FlipboardManager.loadLikes for the item. updateContributors takes a CommentaryResult and
 * rebuilds the avatar row, comments button and byline from it. The like buttons follow the primary
 * item's liked flag and like count, and onChanged refreshes them when the item's extras change.
 * onPageOffsetChange swaps the cover image view out while the page is off screen and restores the
 * picture when it returns. onFinishInflate must run before bindItem, and bindItem before
 * updateContributors, because each reads fields the previous one sets.
 */
package flipboard.gui.item;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.AutoSizeTextView;
import flipboard.gui.FLButton;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLRelativeLayout;
import flipboard.gui.ScaleMode;
import flipboard.gui.ItemView;
import flipboard.model.Comment;
import flipboard.model.CommentaryResult;
import flipboard.model.CommentaryItem;
import flipboard.model.FeedItem;
import flipboard.model.Picture;
import flipboard.model.Item;
import flipboard.model.Listener;
import flipboard.model.ObservableModel;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.ServiceAccount;
import flipboard.util.AndroidUtil;
import flipboard.util.SocialHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CoverSectionItemTablet extends FLRelativeLayout implements Listener, ItemView, ItemBinder {

    /**
     * Null until bindItem; updateLikeState checks for that, but updateVanityMetrics and
     * updateContributors dereference it directly.
     */
    FeedItem item;
    Section section;
    FLImageView coverImage;
    FLImageView soleAuthorAvatar;
    AutoSizeTextView titleView;
    AutoSizeTextView subtitleView;
    AutoSizeTextView bylineView;
    AutoSizeTextView vanityMetricsView;
    FLLabelTextView photoAttributionView;
    private ViewGroup insideList;
    private View insideLabel;
    private View lockView;
    private View andMoreView;

    FLButton commentsButton;


    /**
     * These three are captured in onFinishInflate so that the replacement image view made in
     * onPageOffsetChange gets the same layout, background and foreground.
     */
    ViewGroup.LayoutParams imageLayoutParams;
    /**
     * True while the cover image is a blank replacement view, so that each swap in
     * onPageOffsetChange happens once per on-screen or off-screen transition.
     */
    boolean imageDetached;
    Drawable imageBackground;
    Drawable imageForeground;

    /**
     * Null when no source in bindItem yields a picture; in that case the cover image is never set.
     */
    Picture coverImageSource;
    /**
     * Rebuilt on each updateContributors call; index 0 holds the author entry whenever the section
     * state has imageInfo.
     */
    ArrayList<CoverSectionEntry> contributors;

    private Button likeButton;
    private Button likeCountButton;

    // Fills the contributor avatars, the comments button and the byline from the loaded commentary
    static void updateContributors(CoverSectionItemTablet tablet, CommentaryResult result) {
        // Stays null unless a contributor comment's userId equals the logged-in user's uid; if
        // several match, the last one wins.
        CoverSectionEntry currentUserEntry = null;
        tablet.contributors = new ArrayList<>();
        FeedItem primaryItem = tablet.item.getPrimaryItem();
        // The author entry is added only under this condition; the contributors loop below starts
        // at index 1 under the same condition, so the author is not listed twice.
        if (tablet.section.state != null && tablet.section.state.imageInfo != null) {
            tablet.contributors.add(new CoverSectionEntry(tablet, primaryItem.sourceType, primaryItem.authorId, primaryItem.imageInfo, true, tablet.section.state.imageInfo));
        } else {
            FlipboardManager.log.warn("User avatar on magazine cover was not clickable because section.getMeta().profileSectionLink was null");
        }

        // Summed over all result items and used below for the "and n others" byline; this is
        // separate from the number of entries actually built.
        int contributorCount = 0;
        if (result != null && result.items != null) {
            for (CommentaryItem resultItem : result.items) {
                List<Comment> commentaries = resultItem.comments;
                contributorCount += resultItem.contributorCount;
                for (Comment commentary : commentaries) {
                    // Only comments of type "contributor" become entries, each linked to the first
                    // of its sectionLinks; other comment types are ignored.
                    if ("contributor".equals(commentary.type)) {
                        Item sectionLink = commentary.sectionLinks.get(0);
                        CoverSectionEntry entry = new CoverSectionEntry(tablet, commentary.authorDisplayName, commentary.authorUsername, commentary.authorImage, false, sectionLink);
                        tablet.contributors.add(entry);
                        // remember the entry of the logged in user
                        if (FlipboardManager.instance.currentUser != null && FlipboardManager.instance.currentUser.uid.equals(commentary.userId)) {
                            currentUserEntry = entry;
                        }
                    }
                }
            }
        }

        if (FlipboardManager.instance.commentsEnabled) {
            int commentCount = 0;
            if (result != null && result.items != null && !result.items.isEmpty()) {
                // The comment count comes from the first result item only.
                commentCount = result.items.get(0).commentCount;
            }
            // For example, 0 gives "Comments", 1 gives "1 Comment" and 7 gives "7 comments".
            String commentsText = commentCount == 0 ? "Comments" : commentCount == 1 ? "1 Comment" : String.format("%d comments", Integer.valueOf(commentCount));
            tablet.commentsButton.setText(commentsText);
            AndroidUtil.setVisibility(tablet.commentsButton, View.VISIBLE);
            tablet.commentsButton.setOnClickListener(new ConversationsClickListener(tablet));
        }

        ViewGroup contributorsRow = (ViewGroup) tablet.findViewById(R.id.row_contributors);
        Resources res = tablet.getResources();
        // Square avatars of author_icon_size with a right margin; the same params are applied to
        // every avatar in the row.
        FrameLayout.LayoutParams avatarParams = new FrameLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.author_icon_size),
                res.getDimensionPixelSize(R.dimen.author_icon_size));
        avatarParams.setMargins(0, 0, res.getDimensionPixelSize(R.dimen.social_card_avatar_margin), 0);
        // Clears avatars from an earlier call so that repeated calls do not stack rows.
        contributorsRow.removeAllViews();

        // the author's avatar always comes first
        FLImageView authorAvatar = (FLImageView) View.inflate(tablet.getContext(), R.layout.avatar_tile, null);
        authorAvatar.setLayoutParams(avatarParams);
        contributorsRow.addView(authorAvatar);
        if (primaryItem.imageInfo != null) {
            authorAvatar.setImage(primaryItem.imageInfo);
        } else {
            authorAvatar.setBitmap(R.drawable.avatar_default);
        }
        // Counts avatars in the row and, together with nameCount, limits the contributors loop
        // below.
        int avatarCount = 1;
        authorAvatar.setOnClickListener(new FirstItemClickListener(tablet));

        // Names are joined with ", "; lastName tracks the last appended name so that the byline
        // can replace the final separator.
        String lastName = null;
        StringBuffer names = new StringBuffer();
        int nameCount = 0;
        // The author name (sourceType) always leads the byline names when present.
        if (primaryItem.sourceType != null) {
            names.append(primaryItem.sourceType);
            nameCount = 1;
            lastName = primaryItem.sourceType;
        }

        // then the logged in user, if a contributor
        if (currentUserEntry != null) {
            if (currentUserEntry.meta != null) {
                String imageUrl = currentUserEntry.meta.getDefaultUrl();
                FLImageView avatar = (FLImageView) View.inflate(tablet.getContext(), R.layout.avatar_tile, null);
                avatar.setLayoutParams(avatarParams);
                contributorsRow.addView(avatar);
                // Set to 2 rather than incremented because only the author avatar precedes this
                // one.
                avatarCount = 2;
                avatar.setImage(imageUrl);
                avatar.setOnClickListener(new ItemOpenClickListener(tablet, currentUserEntry));
            }
            if (currentUserEntry.title != null) {
                if (nameCount == 0) {
                    names.append(currentUserEntry.title);
                } else {
                    names.append(", " + currentUserEntry.title);
                }
                nameCount++;
                lastName = currentUserEntry.title;
            }
        }

        // then the other contributors
        for (int index = (tablet.section.state != null && tablet.section.state.imageInfo != null) ? 1 : 0; index < tablet.contributors.size() && (avatarCount < 6 || nameCount < 4); index++) {
            CoverSectionEntry entry = tablet.contributors.get(index);
            // The current user is skipped here because they were already placed right after the
            // author.
            if (entry != currentUserEntry && entry.title != null && nameCount < 4) {
                if (nameCount == 0) {
                    names.append(entry.title);
                } else {
                    names.append(", " + entry.title);
                }
                lastName = entry.title;
                nameCount++;
            }
            if (entry != currentUserEntry && entry.meta != null && entry.meta.getDefaultUrl() != null) {
                String imageUrl = entry.meta.getDefaultUrl();
                FLImageView avatar = (FLImageView) View.inflate(tablet.getContext(), R.layout.avatar_tile, null);
                avatar.setLayoutParams(avatarParams);
                contributorsRow.addView(avatar);
                avatarCount++;
                avatar.setImage(imageUrl);
                avatar.setOnClickListener(new ItemOpenClickListener(tablet, entry));
            }
        }

        // The multi-contributor row is shown unless the list holds exactly one entry or the item
        // is flagged sole-author-only; an empty list also takes this branch.
        if (tablet.contributors.size() != 1 && !tablet.item.soleAuthorOnly) {
            contributorsRow.setVisibility(View.VISIBLE);
            tablet.findViewById(R.id.container_sole_author).setVisibility(View.GONE);
            View cocontributorLock = tablet.findViewById(R.id.lock_with_cocontributor);
            // The lock only ever becomes visible here; nothing in this method hides it.
            if (!tablet.section.isPublic()) {
                AndroidUtil.setVisibility(cocontributorLock, View.VISIBLE);
            }
            // For example, contributorCount 7 formats the names with 3, the count left after the
            // four names.
            if (contributorCount > 4) {
                String othersFormat = tablet.getContext().getString(R.string.section_cover_by_xx_and_n_others_format);
                contributorCount -= 4;
                tablet.bylineView.setText(flipboard.util.StringUtil.format(othersFormat, names.toString(), contributorCount));
            } else if (lastName != null) {
                // replace the last ", name" by "and name"
                int lastIndex = names.lastIndexOf(lastName);
                // An index of 0 means the string holds only one name, so it is shown as is.
                if (lastIndex > 2) {
                    names.delete(lastIndex - 2, names.length());
                    tablet.bylineView.setText(flipboard.util.StringUtil.format(tablet.getContext()
                            .getString(R.string.section_cover_by_xx_and_x_format), names.toString(), lastName));
                } else {
                    tablet.bylineView.setText(names.toString());
                }
            }
        } else {
            // Sole-author layout: the byline uses only the primary item's sourceType and is left
            // unchanged when that is null.
            contributorsRow.setVisibility(View.GONE);
            tablet.findViewById(R.id.container_sole_author).setVisibility(View.VISIBLE);
            String authorName = tablet.item.getPrimaryItem().sourceType;
            if (authorName != null) {
                String bylineFormat = tablet.getResources().getString(R.string.toc_magazine_byline);
                tablet.bylineView.setText(flipboard.util.StringUtil.format(bylineFormat, authorName));
            }
        }
        // The likes came with this commentary (set on the primary item just before): the count shows them.
        tablet.updateLikeState();
    }

    /**
     * Lets code outside the instance apply a given like state through the private
     * updateLikeButtons, instead of reading it from the item.
     */
    static void refreshLikeButtons(CoverSectionItemTablet tablet, boolean isLiked) {
        tablet.updateLikeButtons(isLiked);
    }

    public CoverSectionItemTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Looks up child views and captures the image settings; bindItem relies on every field set
        // here.
        super.onFinishInflate();

        // Create context menu when holding item views down
        ((Activity) getContext()).registerForContextMenu(this);

        coverImage = (FLImageView) findViewById(R.id.image);
        // Read before any swap, so these describe the view as inflated from the layout.
        imageLayoutParams = coverImage.getLayoutParams();
        imageBackground = coverImage.getBackground();
        imageForeground = coverImage.getForeground();
        soleAuthorAvatar = (FLImageView) findViewById(R.id.sole_author_avatar);
        titleView = (AutoSizeTextView) findViewById(R.id.title);
        subtitleView = (AutoSizeTextView) findViewById(R.id.subtitle);
        bylineView = (AutoSizeTextView) findViewById(R.id.byline);
        vanityMetricsView = (AutoSizeTextView) findViewById(R.id.vanity_metrics);
        photoAttributionView = (FLLabelTextView)findViewById(R.id.photo_attribution);
        insideList = (ViewGroup) findViewById(R.id.inside_list);
        insideLabel = findViewById(R.id.inside_label);
        andMoreView = findViewById(R.id.and_more);
        lockView = findViewById(R.id.lock);
        likeButton = (Button)findViewById(R.id.section_cover_like_button);
        likeCountButton = (Button)findViewById(R.id.section_cover_like_count_button);


        commentsButton = (FLButton) findViewById(R.id.section_cover_comments_button);

        // Portrait only: hides the flip hint, moves the attribution to the right edge and moves
        // the and-more label to the left.
        if (!FlipboardApplication.instance.landscape) {
            findViewById(R.id.cover_flip_hint).setVisibility(GONE);

            // attribution is aligned right
            RelativeLayout.LayoutParams attributionParams = (RelativeLayout.LayoutParams) photoAttributionView.getLayoutParams();
            // removeRule exists only from API 17; on older versions a rule is cleared by adding it
            // with anchor 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                attributionParams.removeRule(RelativeLayout.ALIGN_LEFT);
            } else {
                attributionParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
            }
            attributionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            // and-more is on left
            RelativeLayout.LayoutParams andMoreParams = (RelativeLayout.LayoutParams) andMoreView.getLayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                andMoreParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                andMoreParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                andMoreParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            } else {
                andMoreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            }
            andMoreParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // The label now sits at the left edge, so it takes the margin it had on the right.
            andMoreParams.leftMargin = andMoreParams.rightMargin;
        }

        // Before bindItem, getItem is null, so updateLikeState uses false and only the config flag
        // decides visibility.
        likeButton.setOnClickListener(new LikeClickListener(CoverSectionItemTablet.this));
        likeCountButton.setOnClickListener(new ContributorsClickListener(CoverSectionItemTablet.this));
        updateLikeState();
    }

    @Override
    public final void bindItem(Section section, FeedItem item) {
        this.section = section;
        this.item = item;

        if (item.extras != null) {
            // Registers for changes so that onChanged can refresh the metrics and likes.
            item.extras.addListener(this);
        }
        FlipboardManager.instance.cacheItems(Collections.singletonList(item));

        updateVanityMetrics();
        updateLikeState();

        // setup picture
        if (item.overrideImage != null) {
            coverImageSource = item.overrideImage;
        } else if (item.originalItem != null) {
            coverImageSource = item.originalItem.findImage();
            // The source URL is stored as the attribution view's tag only in this branch.
            photoAttributionView.setTag(item.originalItem.sourceUrl);
        } else if (section.currentItem != null) {
            coverImageSource = section.currentItem.findImage();
        }
        if (coverImageSource == null && item.attributions != null && item.attributions.size() > 0) {
            coverImageSource = item.attributions.get(0).picture;
        }
        if (coverImageSource != null) {
            coverImage.setImage(coverImageSource);
        }

        // Like the cocontributor lock, this lock is only ever shown here, never hidden.
        if (!section.isPublic()) {
            AndroidUtil.setVisibility(lockView, View.VISIBLE);
        }

        // setup authorship
        FeedItem primaryItem = item.getPrimaryItem();

        // A tap on the sole author's avatar goes through the section link listener.
        soleAuthorAvatar.setOnClickListener(new ItemLinkClickListener(this, section));

        if (primaryItem.imageInfo != null) {
            soleAuthorAvatar.setAlign(ScaleMode.FILL);
            soleAuthorAvatar.setImage(primaryItem.imageInfo);
            AndroidUtil.setVisibility(soleAuthorAvatar, View.VISIBLE);
        } else {
            AndroidUtil.setVisibility(soleAuthorAvatar, View.GONE);
        }


        String titleText = item.getTitleText();
        if (titleText != null) {
            titleView.setText(titleText);
        }

        subtitleView.setText(item.secondaryTitle);

        String sourceType = item.getPrimaryItem().sourceType;
        // Sets an initial byline; updateContributors later overwrites it when the commentary
        // arrives.
        if (sourceType != null) {
            Resources r = getResources();
            String bylineFormat = r.getString(R.string.toc_magazine_byline);
            String byline = flipboard.util.StringUtil.format(bylineFormat, sourceType);
            bylineView.setText(byline);
        }

        // The attribution uses the picture's miniUrl, falling back to the original item's domain;
        // null or empty values leave the text unchanged.
        String userVisibleUrl = null;
        if (coverImageSource != null) {
            userVisibleUrl = coverImageSource.miniUrl;
        }
        if (userVisibleUrl == null && item.originalItem != null) {
            userVisibleUrl = item.originalItem.getDomain();
        }

        if (userVisibleUrl != null && userVisibleUrl.length() > 0) {
            userVisibleUrl = flipboard.util.StringUtil.format(getResources().getString(R.string.section_cover_photo_attribution_format), userVisibleUrl);
            photoAttributionView.setText(userVisibleUrl);
        }

        // setup inside items
        int maxInsideRows = getResources().getInteger(R.integer.section_cover_inside_max_rows);
        int insideRows = 0;
        // The original item takes the first slot, shown with the main title size only in
        // landscape.
        if (item.originalItem != null) {
            addInsideRow(item.originalItem, insideList, FlipboardApplication.instance.landscape, false);
            insideRows++;
        }
        List<FeedItem> items = section.getItems();
        int count = 0;
        while (insideRows < maxInsideRows && count < items.size()) {
            FeedItem insideItem = items.get(count);

            // When there is an original item, items with no title or with its title are skipped so
            // that it is not listed twice; with no original item, nothing is skipped here.
            boolean sameAs = item.originalItem != null && (insideItem.title == null || insideItem.title.equals(item.originalItem.title));
            if (!sameAs) {
                // last is true for the row filling the final slot; for example, with a maximum of
                // 4 rows, the row added when insideRows is 3 hides its divider.
                boolean add = addInsideRow(insideItem, insideList, false, insideRows == maxInsideRows - 1);
                if (add) {
                    insideRows++;
                }
            }
            count++;
        }
        if (insideRows == 0) {
            // INVISIBLE keeps the label's space in the layout, unlike GONE.
            insideLabel.setVisibility(View.INVISIBLE);
        }
        // For example, a section with 3 items and 3 rows shown has nothing more, so the and-more
        // label is hidden.
        if (items.size() <= insideRows) {
            andMoreView.setVisibility(View.INVISIBLE);
        }

        // Runs last, once item is set, because saveItem passes it to loadLikes.
        saveItem();
    }

    private boolean addInsideRow(FeedItem insideItem, ViewGroup listView, boolean primary, boolean last) {
        // Section covers and items with an empty title2 are rejected, and returning false keeps
        // the caller from counting them.
        if (insideItem.itemType.equals("sectionCover") || insideItem.title2 == null || insideItem.title2.length() == 0) {
            return false;
        }

        View rowView = View.inflate(getContext(), R.layout.section_cover_inside_row, null);
        AutoSizeTextView title = (AutoSizeTextView) rowView.findViewById(R.id.title);
        AutoSizeTextView source = (AutoSizeTextView) rowView.findViewById(R.id.source);

        title.setText(insideItem.title2);
        if (primary) {
            title.setFixedTextSize(0, getResources().getDimensionPixelSize(R.dimen.section_item_cover_inside_title_main));
        }

        // The source line shows the item's domain under its title.
        source.setText(insideItem.getDomain());

        listView.addView(rowView);

        if (last) {
            rowView.findViewById(R.id.divider).setVisibility(GONE);
        }
        return true;
    }

    @Override
    public FeedItem getItem() {
        return item;
    }

    private void updateLikeState() {
        // Treats a missing item or primary item as not liked.
        updateLikeButtons(getItem() != null && getItem().getPrimaryItem() != null ? getItem().getPrimaryItem().liked : false);
    }

    private void updateLikeButtons(boolean isLiked) {
        // Social controls appear only when the config allows them and, once an item is bound, its
        // primary item's visibleMain is set.
        boolean showSocialControls = true;
        if (FlipboardManager.instance.getCurrentConfig().socialDisabled) {
            showSocialControls = false;
        }

        if (getItem() != null && getItem().getPrimaryItem() != null) {
            showSocialControls = showSocialControls & getItem().getPrimaryItem().visibleMain;
        }
        if (showSocialControls) {
            // Set like button drawable to reflect current like state
            Drawable likeButtonDrawable = isLiked ?
                    getResources().getDrawable(R.drawable.magazine_like_active) :
                    getResources().getDrawable(R.drawable.magazine_like_default);
            // The like drawable goes on the left of the button text.
            likeButton.setCompoundDrawablesWithIntrinsicBounds(likeButtonDrawable, null, null, null);
            likeButton.setVisibility(VISIBLE);
            likeCountButton.setVisibility(VISIBLE);

            // Falls back to 0 when there is no state; a count of 0 makes the count button
            // INVISIBLE, keeping its space beside the like button.
            int likeCount = getItem() != null && getItem().getPrimaryItem() != null && getItem().getPrimaryItem().state != null ? getItem().getPrimaryItem().state.likeCount : 0;
            if (likeCount > 0) {
                String likeCountString;

                // A count of 1 uses the singular format string; any higher count uses the plural
                // one.
                if (likeCount == 1) {
                    likeCountString = flipboard.util.StringUtil.format(getResources().getString(R.string.liked_this_inline_n_person_format), likeCount);
                } else {
                    likeCountString = flipboard.util.StringUtil.format(getResources().getString(R.string.liked_this_inline_n_people_format), likeCount);
                }

                likeCountButton.setText(likeCountString);
                likeCountButton.setVisibility(VISIBLE);
            } else {
                likeCountButton.setVisibility(INVISIBLE);
            }
        } else {
            // GONE removes both buttons from the layout, unlike the INVISIBLE used for a zero
            // count.
            likeButton.setVisibility(View.GONE);
            likeCountButton.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the metric labels one per line, so ["a", "b"] gives "a\nb"; an empty or missing list
     * leaves the view's text unchanged.
     */
    private void updateVanityMetrics() {
        if (item.extras != null && item.extras.state != null && item.extras.state.metrics != null) {
            StringBuilder buff = new StringBuilder();
            List<String> labels = item.extras.state.metrics;
            for (int i = 0; i < labels.size(); i++) {
                String label = labels.get(i);
                buff.append(label);
                if (i < labels.size() - 1) {
                    buff.append('\n');
                }
            }
            if (buff.length() > 0) {
                vanityMetricsView.setText(buff.toString());
            }
        }
    }

    @Override
    public final void onPageOffsetChange(boolean currentPage, int pageDelta) {
        FlipboardManager.instance.logUIThreadCheck("CoverSectionItemTablet:onPageOffsetChange");
        // Off screen, the view holding the loaded picture is replaced by a new FLImageView built
        // from it; back on screen, the picture is set again from coverImageSource.
        if (AndroidUtil.isOnScreen(currentPage, pageDelta)) {
            if (imageDetached) {
                imageDetached = false;
                if (coverImageSource != null) {
                    coverImage.setImage(coverImageSource);
                }
            }
        } else {
            if (!imageDetached) {
                imageDetached = true;
                removeView(coverImage);
                coverImage = new FLImageView(getContext(), coverImage);
                coverImage.setBackgroundDrawable(imageBackground);
                coverImage.setForeground(imageForeground);
                // Index 0 keeps the image first in drawing order, beneath the other children, and
                // the saved params restore its layout.
                addView(coverImage, 0, imageLayoutParams);
            }
        }
    }

    @Override
    public final void onChanged(ObservableModel m) {
        // Metrics are refreshed on every change, even when the model carries no state.
        updateVanityMetrics();
        if (getItem() != null && getItem().getPrimaryItem() != null && m != null && m.state != null) {
            // Update the primary item's state for the current account
            ServiceAccount currentAccount = FlipboardManager.instance.currentUser.getAccount("flipboard");
            if (currentAccount != null) {
                getItem().getPrimaryItem().applyState(m.state.forAccount(currentAccount));
            }
        }
        updateLikeState();
    }

    public final void saveItem() {
        // Wraps the single item in a list for loadLikes; the results go to SectionLoadCallback for
        // this view.
        ArrayList<FeedItem> itemArray = new ArrayList<FeedItem>();
        itemArray.add(item);
        FlipboardManager.instance.loadLikes(itemArray, new SectionLoadCallback(CoverSectionItemTablet.this));
    }

    final void openSectionFromItem(Item item, Section section) {
        // A null item does nothing; otherwise the opened section is tagged with source "mag_cover"
        // and the origin section's remoteId, so section and its meta must be non-null.
        if (item != null) {
            Bundle extras = new Bundle();
            extras.putString("source", "mag_cover");
            extras.putString("originSectionIdentifier", section.meta.remoteId);
            SocialHelper.openSection(new Section(item), getContext(), extras);
        }
    }

}
