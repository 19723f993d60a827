/*
 * Phone layout of the attribution block: bindItem fills the author, source, time, status text,
 * subtitle, topic tag and a row of inflated mini buttons from a feed item, then updateStyles
 * colors them. onMeasure stacks the title, subtitle, status body, retweet row and button row
 * beside the avatar, and onLayout places them in the same order, with the flip or author button
 * and the topic tag pinned to the right and the flipped-from line at the bottom. While attached to
 * a window, the view listens to the top ancestor of the item's primary item, and onChanged posts a
 * refresh to the main thread. setNumbers and setInverted restyle through updateStyles, which only
 * redoes the parts whose inputs changed.
 */
package flipboard.gui.section;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLButton;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLTextView;
import flipboard.model.CommentaryItem;
import flipboard.model.FeedItem;
import flipboard.model.Item;
import flipboard.model.Listener;
import flipboard.model.ObservableModel;
import flipboard.model.SocialAccount;
import flipboard.service.Section;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipUtil;
import flipboard.util.SocialHelper;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One of the available types of attribution header.
 */
public class AttributionPhone extends Attribution implements Listener {
    public static int durationMs = 300;

    /**
     * Static, so both paints are shared by every instance; each constructor resets their colors
     * and stroke width.
     */
    private static final Paint lightPaint = new Paint();
    private static final Paint dividerPaint = new Paint();
    /**
     * The constructor casts the context, so this view must be created inside a FlipboardActivity;
     * it is used to inflate the buttons and to read preferences for the topic tag.
     */
    final FlipboardActivity activity;

    private Paint separatorPaint;
    public boolean drawTopDivider;
    FeedItem item;
    Section section;
    /**
     * Item the buttons, counts and styles describe: the primary item, replaced by its top ancestor
     * when bindItem shows a flip or retweet line.
     */
    FeedItem target;
    FeedItem flippedItem;

    private FLImageView avatar;
    private FLTextView title;
    private FLImageView serviceIcon;
    private FLLabelTextView timespan;
    private FLTextView subtitle;
    private FLTextView statusBody;
    private ImageView retweetIcon;
    private FLLabelTextView retweetAuthor;
    private List<View> retweetViews;
    /**
     * Views laid out left to right by layoutRow under the text; the flip and author buttons are in
     * it too, but layoutRow skips them and onLayout pins them to the right.
     */
    private List<View> buttons;
    /**
     * lastPrivate, lastHasNumber and lastInverted hold the inputs of the last styling pass so
     * updateStyles can skip restyling when none changed.
     */
    private boolean lastPrivate;
    private boolean lastHasNumber;
    private boolean lastInverted;
    /**
     * Cleared by bindItem so the next updateStyles restyles every button and text color regardless
     * of the cached values.
     */
    private boolean initialized;
    private boolean inverted;
    private AttributionButtonWithText commentButton;
    private AttributionButtonWithText likeButton;
    private AttributionButtonWithText followButton;
    private FLImageView flippedIcon;
    FLTextView flippedTitle;
    // set when the item was retweeted; its source is shown next to the retweet icon
    private FeedItem retweetedFrom;
    /**
     * Top of the shaded band behind the flipped-from line, recomputed on each draw.
     */
    int dividerY;

    /**
     * Compact mode drops the like button, price chip, flip button, topic tag and the flipped or
     * retweeted line, lets the status body grow without a line limit, and shows an author button
     * instead.
     */
    public boolean compact;
    /**
     * Set when the attribution is shown in the social card itself, so a tap does not open it again.
     */
    public boolean socialCardMode;
    /**
     * When false, the comment, like, follow, flip and author buttons are not shown.
     */
    public boolean showSocialButtons = true;

    public AttributionPhone(Context context, AttributeSet attrs) {
        super(context, attrs);

        activity = (FlipboardActivity) context;

        // The top divider starts on only in the new design; its paint and drawing are set up only
        // then, since a ViewGroup skips onDraw unless setWillNotDraw(false) is called.
        drawTopDivider = FlipboardApplication.instance.isNewDesign();
        if (drawTopDivider) {
            separatorPaint = new Paint();
            separatorPaint.setColor(getResources().getColor(R.color.separator));
            separatorPaint.setStrokeWidth(AndroidUtil.dpToPx(1, context));
            setWillNotDraw(false);
        }

        buttons = new ArrayList<View>();
        lightPaint.setColor(getResources().getColor(R.color.gray_lightest));
        dividerPaint.setColor(getResources().getColor(R.color.gray_light));
        // density * 1 makes the divider line one density-independent pixel wide.
        dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 1);

        setOnClickListener(new AttributionClickListener(this));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        avatar = (FLImageView) findViewById(R.id.attribution_avatar);
        title = (FLTextView) findViewById(R.id.attribution_title);
        serviceIcon = (FLImageView) findViewById(R.id.attribution_service_icon);
        timespan = (FLLabelTextView) findViewById(R.id.attribution_timespan);
        subtitle = (FLTextView) findViewById(R.id.attribution_subtitle);
        statusBody = (FLTextView) findViewById(R.id.attribution_status_body);

        retweetIcon = (ImageView) findViewById(R.id.retweet_icon);
        retweetAuthor = (FLLabelTextView) findViewById(R.id.attribution_retweet_author);

        flippedIcon = (FLImageView) findViewById(R.id.flipped_attribution_icon);
        flippedTitle = (FLTextView) findViewById(R.id.flipped_attribution_title);

        topicTag = (FLTextView) findViewById(R.id.topic_tag);
    }

    @Override
    public final void bindItem(Section section, FeedItem item) {
        // A listener is attached only when the view is already in a window; otherwise
        // onAttachedToWindow attaches it later. Removing it from the previous item first keeps the
        // view from reacting to an item it no longer shows.
        if (getWindowToken() != null) {
            if (this.item != null) {
                this.item.getPrimaryItem().getTopAncestor().removeListener(this);
            }
            item.getPrimaryItem().getTopAncestor().addListener(this);
        }
        this.item = item;
        this.section = section;
        // the item is set as the tag of the view so that it can be found from the header.
        setTag(item);

        // get the item for which we will render the available values
        target = item.getPrimaryItem();
        FeedItem parent = target.getTopAncestor();
        // account is replaced below when target moves to the top ancestor, so the service icon and
        // follow button follow the shown source.
        SocialAccount account = FlipboardManager.instance.getServiceConfig(target.getServiceName());

        Bundle args = new Bundle();
        args.putString("source", "sectionLink");
        args.putString("originSectionIdentifier", section.meta.remoteId);
        args.putString("linkType", "magazine");

        Item authorAttribution = item.findAuthorAttribution();
        // When the item is its own primary item and carries an author attribution, only the title
        // and avatar come from that attribution; the service icon and the flipped or retweeted
        // line are left as they are.
        if (item == target && authorAttribution != null) {
            title.setText(authorAttribution.feedTitle);
            if (authorAttribution.picture != null) {
                avatar.setVisibility(View.VISIBLE);
                avatar.setImage(authorAttribution.picture);
            } else {
                avatar.setVisibility(View.GONE);
            }
        } else {
            // When the top ancestor differs from the primary item, the primary item is shown as a
            // flip or retweet of it; after that line is set, target becomes the ancestor so the
            // rest of the block describes the original post.
            if (!compact && parent != target) {
                // Display whether this item was flipped or retweeted.

                if (target.serviceId.equals("flipboard")) {
                    // The item was flipped by a Flipboard user.
                    // Check if the item was flipped into a magazine.
                    flippedItem = target;
                    flippedIcon.setVisibility(View.VISIBLE);
                    flippedTitle.setVisibility(View.VISIBLE);

                    FeedItem secMag = flippedItem;
                    Item magazine = secMag.findMagazineAttribution();
                    // If the flip has no magazine, or the magazine is the section being viewed,
                    // only the flipper's name is shown; otherwise the text names the magazine and
                    // links its last match.
                    if (magazine == null || section.isSameItem(magazine)) {
                        flippedTitle.setText(flippedItem.getSourceName());
                    } else {
                        String flippedFrom = StringUtil.format(getResources().getString(R.string.flipped_by_user_in_magazine_format), flippedItem.getSourceName(), magazine.feedTitle);
                        SocialHelper.linkifyTextLastMatch(flippedTitle, flippedFrom, Collections.singletonList(magazine), args);
                    }

                    SocialAccount config = FlipboardManager.instance.getServiceConfig(flippedItem.serviceId);
                    flippedIcon.setImage(config.contactEmail);
                } else {
                    // The item was retweeted.
                    retweetedFrom = target;
                    retweetAuthor.setVisibility(View.VISIBLE);
                    retweetAuthor.setText(retweetedFrom.getSourceName());
                    retweetIcon.setVisibility(View.VISIBLE);

                    // retweetViews is set only in this branch; onMeasure and onLayout reach it
                    // only when both retweet views are visible.
                    retweetViews = Arrays.asList((View) retweetIcon, (View) retweetAuthor);
                }

                target = parent;
                account = FlipboardManager.instance.getServiceConfig(target.getServiceName());
            }

            // While a promotion is shown the flipped-from line is hidden, which also lets the
            // status body appear below.
            if (FlipboardManager.shouldShowPromotion()) {
                flippedIcon.setVisibility(View.GONE);
                flippedTitle.setVisibility(View.GONE);
            }

            // Display default info (profile picture, display name)
            if (target.imageInfo != null && target.imageInfo.getDefaultUrl() != null) {
                avatar.setImage(target.imageInfo.getDefaultUrl());
            } else {
                avatar.setBitmap(R.drawable.avatar_default);
            }
            title.setText(target.getSourceName());

            // No service icon for googlereader items or when the service config lacks
            // titleFallbackC.
            if (target.serviceId.equals("googlereader") ||
                  account == null || account.titleFallbackC == null) {
                serviceIcon.setVisibility(View.GONE);
            } else {
                serviceIcon.setImage(account.titleFallbackC);
            }
        }
        avatar.setOnClickListener(new AttributionPopoverClickListener(this));
        // Show the time elapsed since the post was published.
        if (item.isSponsor) {
            timespan.setVisibility(GONE);
        } else {
            // timestamp is in seconds; multiplying by 1000L in long arithmetic gives milliseconds
            // without int overflow, e.g. 1500 becomes 1500000.
            String time = FlipUtil.formatTimeShort(getContext(), item.timestamp * 1000L).toString();
            timespan.setText(time);
            timespan.setVisibility(VISIBLE);
        }

        // Show the "comment" button if applicable.
        if (target.visibleMain) {
            // Each button is inflated without a parent and added both as a child and to buttons,
            // which drives measuring and the left-to-right row; the tag tells the click listener
            // which item to act on.
            commentButton = (AttributionButtonWithText) View.inflate(activity, R.layout.attribution_button_with_text, null);
            addView(commentButton);
            buttons.add(commentButton);
            commentButton.setTag(target);
            commentButton.setOnClickListener(new AttributionPhoneShareClickListener(this, section));
        }

        // Show the "like" button (not in compact view)
        if (target.canShare && !compact) {
            likeButton = (AttributionButtonWithText) View.inflate(activity, R.layout.attribution_button_with_text, null);
            addView(likeButton);
            buttons.add(likeButton);
            // Tagged with target, whose like the listener toggles and updateStyles shows.
            likeButton.setTag(target);
            likeButton.setOnClickListener(new AttributionPhoneItemClickListener(this, section));
        }

        // Show the "follow" button if applicable.
        if (target.canCommentIn(account)) {
            followButton = (AttributionButtonWithText) View.inflate(activity, R.layout.attribution_button_with_text, null);
            addView(followButton);
            buttons.add(followButton);
            // The follow button's listener receives the bound item rather than target.
            followButton.setOnClickListener(new AttributionShareClickListener(this, section, item));
        }

        // Show the price chip if present.
        if (item.rawContent != null && !compact) {
            FLButton priceTag = (FLButton) View.inflate(activity, R.layout.price_tag, null);
            priceTag.setText(item.rawContent);
            addView(priceTag);
            buttons.add(priceTag);
            priceTag.setTag(item);
        }

        // Show the counts on the buttons.
        if (target.canShare || target.visibleMain) {
            // Counts go in before the final styling pass, since applyStyle picks the comment icon
            // from the stored count.
            setNumbers(target.state);
        }

        // Show the flip button.
        if (FlipboardApplication.instance.isNewDesign() && !compact && !FlipboardManager.shouldShowPromotion()) {
            // In the new design outside compact mode and promotions a flip button is added;
            // onLayout pins it to the right edge instead of the row.
            flipButton = (AttributionButtonWithText) View.inflate(activity, R.layout.attribution_button_with_text, null);
            addView(flipButton);
            buttons.add(flipButton);
            flipButton.setOnClickListener(new AttributionLayoutClickListener(this, section, item));
        }

        String statusText = target.getFormattedDate();
        // The check reads the flipped title's visibility, which is why it comes after the flipped
        // branch and the promotion check.
        if (retweetedFrom == null && statusText != null && statusText.length() > 0 && flippedTitle.getVisibility() == View.GONE) {
            // Show the status text unless the item was retweeted or flipped.
            if (compact) {
                // A very high line limit lets the status text show in full in compact mode.
                statusBody.setMaxLines(100000);
            }
            SocialHelper.linkifyTextWithListener(statusBody, statusText, target.attributions, null, args);
            statusBody.setVisibility(View.VISIBLE);
        }

        // Show the subtitle if applicable.
        setSubtitle(args);

        if (compact) {
            // In compact view, show the author of an item
            Item authorItem = null;
            // The first attribution of type author is used; onLayout pins this button to the right
            // edge.
            if (target.attributions != null && target.attributions.size() > 0) {
                for (Item i : target.attributions) {
                    if (i.type.equals("author")) {
                        authorItem = i;
                        break;
                    }
                }
            }
            if (authorItem != null) {
                authorButton = (AttributionButtonWithText) View.inflate(activity, R.layout.attribution_button_with_text, null);
                addView(authorButton);
                buttons.add(authorButton);
                authorButton.setTag(authorItem);
                authorButton.setOnClickListener(new AttributionTagClickListener(this, section, item));
            }
        }

        // Hiding happens after all buttons are added so every one of them is covered; GONE views
        // are skipped by onMeasure and layoutRow.
        if (!showSocialButtons) {
            for (View button : buttons) {
                button.setVisibility(View.GONE);
            }
        }

        // Cleared after setNumbers, which already ran updateStyles and set it, so the pass below
        // restyles everything including the text colors.
        initialized = false;

        if (!compact) {
            showTopicTag(item, section, activity);
        }

        updateStyles();
    }

    /**
     * Builds the subtitle from a shared item's title and first target, otherwise from the first
     * magazine attribution of a flipboard item formatted with in_magazine_format. Nothing is shown
     * when no magazine is found or it is the section being viewed.
     */
    void setSubtitle(Bundle args) {
        // Display the magazine of the post, or the flip message.
        Item sourceMag = null;
        String flipMessage = null;
        if (item.sharing != null && item.sharing.items != null && !item.sharing.items.isEmpty()) {
            flipMessage = item.sharing.title;
            sourceMag = item.sharing.items.get(0);
        } else {
            if (target.serviceId != null && target.serviceId.equals("flipboard") &&
                  target.attributions != null && target.attributions.size() > 0) {
                for (Item attribution : target.attributions) {
                    if (attribution.type.equals("magazine")) {
                        sourceMag = attribution;
                        break;
                    }
                }
            }
        }

        if (sourceMag != null && !section.isSameItem(sourceMag)) {
            subtitle.setVisibility(View.VISIBLE);
            String subtitleMessage;
            if (flipMessage == null) {
                subtitleMessage = StringUtil.format(getResources().getString(R.string.in_magazine_format), sourceMag.title);
            } else {
                subtitleMessage = flipMessage;
            }
            SocialHelper.linkifyTextLastMatch(subtitle, subtitleMessage, Collections.singletonList(sourceMag), args);
        }
    }

    @Override
    public void setDrawTopDivider(boolean enable) {
        // Only stores the flag; onMeasure, onLayout and onDraw read it on their next pass to
        // reserve space and draw the line.
        drawTopDivider = enable;
    }

    @Override
    public void setInverted(boolean inverted) {
        // Restyles only when the value actually changes.
        if (inverted != this.inverted) {
            this.inverted = inverted;
            updateStyles();
        }
    }

    @Override
    public final void onChanged(ObservableModel modelChanged) {
        final FlipboardManager flipboardManager = FlipboardManager.instance;
        // Model changes are not applied here; a RefreshAttributionRunnable is posted through
        // postToMainThread to do the refresh.
        flipboardManager.postToMainThread(new RefreshAttributionRunnable(this, modelChanged));
    }

    /**
     * Copies like, comment and share counts onto the buttons that exist; the follow button and,
     * for flipboard items only, the flip button both show shareCount. A null state leaves the
     * labels as they were but still restyles.
     */
    final void setNumbers(CommentaryItem state) {
        if (state != null) {
            if (likeButton != null) {
                likeButton.setNumber(state.likeCount);
            }

            if (commentButton != null) {
                commentButton.setNumber(state.commentCount);
            }

            if (followButton != null) {
                followButton.setNumber(state.shareCount);
            }

            if (flipButton != null && item.serviceId != null && item.serviceId.equals("flipboard")) {
                flipButton.setNumber(state.shareCount);
            }
        }
        updateStyles();
    }

    final void updateStyles() {
        // A missing service name falls back to flipboard's config.
        String serviceName = target.getServiceName();

        if (serviceName == null) {
            serviceName = "flipboard";
        }
        SocialAccount config = FlipboardManager.instance.getServiceConfig(serviceName);
        // hasNumber is tracked because the comment icon changes when the comment count crosses
        // zero, e.g. from 0 to 1.
        boolean hasNumber = target != null && target.state != null && target.state.commentCount > 0;

        // The like button's fill depends on target.liked (passed as filledIcon), and the comment
        // button's icon on whether
        // there are comments, and on inversion. It is restyled only when one of these changes or
        // on the first pass.
        if (!initialized || target.liked != lastPrivate || lastHasNumber != hasNumber || lastInverted != isInverted()) {
            lastPrivate = target.liked;

            if (commentButton != null) {
                commentButton.applyStyle(config, ListState.COMMENT, false, isInverted());
            }
            if (likeButton != null) {
                likeButton.applyStyle(config, ListState.LIKE, lastPrivate, isInverted());
            }
            lastHasNumber = hasNumber;
        }

        // Runs on the first pass or when inversion flipped; it must compare against lastInverted
        // before that is updated at the end.
        if (!initialized || lastInverted != isInverted()) {
            // The like button keeps its fill from target.liked (restyled above when that changes).
            if (likeButton != null) {
                likeButton.applyStyle(config, ListState.LIKE, lastPrivate, isInverted());
            }

            if (followButton != null) {
                followButton.applyStyle(config, ListState.FOLLOW, false, isInverted());
            }
            if (flipButton != null) {
                flipButton.applyStyle(config, ListState.FLIP, false, isInverted());
            }
            if (authorButton != null) {
                authorButton.applyStyle(config, ListState.AUTHOR, false, isInverted());
            }

            title.setTextColor(getResources().getColor(isInverted() ? R.color.white : R.color.true_black));
            statusBody.setTextColor(getResources().getColor(isInverted() ? R.color.white : R.color.true_black));
            timespan.setTextColor(getResources()
                  .getColor(isInverted() ? R.color.text_lightgray_inverted : R.color.text_lightgray));
        }

        // Both flags are written last so both blocks above compare against the previous pass.
        initialized = true;
        lastInverted = isInverted();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        int h = View.MeasureSpec.getSize(heightMeasureSpec);

        // First measure external elements (avatar and service icon)
        measureExactly(avatar);

        if (serviceIcon.getVisibility() != GONE) {
            measureExactly(serviceIcon);
        }

        // Measure the timespan, the remaining width is used for the title
        int timespanWidth;
        // offX is the horizontal padding around the title: two itemSpace plus two or three
        // margins. E.g. w 720, avatar 80, service icon 32, timespan 60, itemSpace 16, margin 8
        // gives offX 32 + 24 = 56 and titleWidth 720 - 80 - 32 - 60 - 56 = 492.
        int offX = itemSpace * 2;
        if (timespan.getVisibility() == GONE) {
            timespanWidth = 0;
            offX += serviceIconMarginRight * 2;
        } else {
            timespan.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                  View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.UNSPECIFIED));
            timespanWidth = timespan.getMeasuredWidth();
            offX += serviceIconMarginRight * 3;
        }
        int titleWidth = w - avatar.getMeasuredWidth() - serviceIcon.getMeasuredWidth() - timespanWidth -
                offX;

        // Measure the title and subtitle
        title.measure(View.MeasureSpec.makeMeasureSpec(titleWidth, View.MeasureSpec.AT_MOST),
              View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.UNSPECIFIED));
        // offY sums the heights of the text rows that onLayout stacks in the same order.
        int offY = title.getMeasuredHeight();
        if (subtitle.getVisibility() != GONE) {
            subtitle.measure(View.MeasureSpec.makeMeasureSpec(titleWidth, View.MeasureSpec.AT_MOST),
                  View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.UNSPECIFIED));
            offY += subtitle.getMeasuredHeight();
        }

        // Measure the body, if it exists
        if (statusBody.getVisibility() != GONE) {
            statusBody.measure(View.MeasureSpec.makeMeasureSpec(titleWidth, View.MeasureSpec.AT_MOST),
                  View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.UNSPECIFIED));
            offY += statusBody.getMeasuredHeight();
        }

        // Measure the retweet section, if it exists
        if (retweetIcon.getVisibility() != GONE && retweetAuthor.getVisibility() != GONE) {
            retweetIcon.measure(View.MeasureSpec.makeMeasureSpec(titleWidth, View.MeasureSpec.AT_MOST),
                  View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.UNSPECIFIED));
            retweetAuthor.measure(View.MeasureSpec.makeMeasureSpec(titleWidth, View.MeasureSpec.AT_MOST),
                  View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.UNSPECIFIED));
            offY += Math.max(retweetAuthor.getMeasuredHeight(), retweetIcon.getMeasuredHeight());
        }

        // Measure the buttons
        int miniHeight = getResources().getDimensionPixelSize(R.dimen.mini_button_height);
        int buttonsWidth = 0;
        for (View v : buttons) {
            if (v.getVisibility() != GONE) {
                // Buttons get their natural width at the fixed mini button height; buttonsWidth
                // adds one margin after each visible button.
                v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                      View.MeasureSpec.makeMeasureSpec(miniHeight, View.MeasureSpec.EXACTLY));
                buttonsWidth += v.getMeasuredWidth() + serviceIconMarginRight;
            }
        }
        // Reserves the gap above the button row and the row itself.
        offY += serviceIconMarginRight + miniHeight;


        // separatorOffset is the vertical padding: e.g. itemSpace 16, margin 8, top divider on,
        // flipped line shown and not inverted gives 8 + 16 + 16 + 16 + 16 = 72.
        int separatorOffset = serviceIconMarginRight + itemSpace;
        if (drawTopDivider) {
            // If we can draw the top divider, make space for it.
            separatorOffset += itemSpace;
        } else {
            separatorOffset += serviceIconMarginRight;
        }

        if (flippedTitle.getVisibility() != GONE) {
            flippedTitle.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                  View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.UNSPECIFIED));
            measureExactly(flippedIcon);

            offY = offY + flippedTitle.getMeasuredHeight();
            separatorOffset += itemSpace;

            // The extra itemSpace when not inverted makes room for the shaded band that onDraw
            // paints only then.
            if (!isInverted()) {
                separatorOffset += itemSpace;
            }
        }

        if (topicTag.getVisibility() != GONE) {
            int avatarHeight = avatar != null ? avatar.getMeasuredHeight() : 0;
            int buttonWidth = flipButton != null ? flipButton.getMeasuredWidth() : 0;
            // The topic tag is limited to the width left after the avatar, a gap, the button row
            // and the flip button.
            int width = w - avatarHeight - itemSpace - buttonsWidth - buttonWidth;
            topicTag.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(miniHeight, MeasureSpec.EXACTLY));
        }

        setMeasuredDimension(w, separatorOffset + offY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        // origin is the top of the first text row; with the top divider it moves down by one
        // margin to clear the line onDraw draws at y = serviceIconMarginRight.
        int origin = itemSpace;
        if (drawTopDivider) {
            // If we can draw the top divider, make space for it.
            origin += serviceIconMarginRight;
        }

        int avatarRight = itemSpace + avatar.getMeasuredHeight();
        avatar.layout(itemSpace, origin, avatarRight, origin + avatar.getMeasuredWidth());
        int textX = avatarRight + serviceIconMarginRight;
        int offX = textX + title.getMeasuredWidth();
        int offY = origin + title.getMeasuredHeight();
        title.layout(textX, origin, offX, offY);

        int iconX = offX + serviceIconMarginRight;
        if (serviceIcon.getVisibility() != GONE) {
            offX = iconX + serviceIcon.getMeasuredWidth();
        }
        // Centers the service icon on the title row: e.g. a title 40 high and an icon 24 high give
        // iconTop = origin + 8.
        int iconTop = origin + (title.getMeasuredHeight() - serviceIcon.getMeasuredHeight()) / 2;
        serviceIcon.layout(iconX, iconTop, offX, iconTop + serviceIcon.getMeasuredHeight());
        if (timespan.getVisibility() != GONE) {
            int timespanX = offX + serviceIconMarginRight;
            timespan.layout(timespanX, origin, timespanX + timespan.getMeasuredWidth(), origin + timespan.getMeasuredHeight());
        }

        if (subtitle.getVisibility() != GONE) {
            subtitle.layout(textX, offY, textX + subtitle.getMeasuredWidth(), offY + subtitle.getMeasuredHeight());
            offY += subtitle.getMeasuredHeight();
        }

        if (statusBody.getVisibility() != GONE) {
            statusBody.layout(textX, offY, textX + statusBody.getMeasuredWidth(), offY + statusBody.getMeasuredHeight());
            offY += statusBody.getMeasuredHeight();
        }


        if (retweetIcon.getVisibility() != GONE && retweetAuthor.getVisibility() != GONE) {
            // layoutRow returns the taller of the retweet icon and author, which moves the next
            // row down.
            offY += layoutRow(textX, offY, retweetViews);
        }

        offY += serviceIconMarginRight;

        // The button row's height result is not needed; the flip and author buttons skipped by
        // layoutRow are placed at the right edge at the same top.
        layoutRow(textX, offY, buttons);
        int right = w - itemSpace;
        if (flipButton != null) {
            flipButton.layout(right - flipButton.getMeasuredWidth(), offY, right, offY + flipButton.getMeasuredHeight());
        }
        if (authorButton != null) {
            authorButton.layout(right - authorButton.getMeasuredWidth(), offY, right, offY + authorButton.getMeasuredHeight());
        }
        if (topicTag != null) {
            int buttonWidth = flipButton != null ? flipButton.getMeasuredWidth() : 0;
            // The topic tag sits left of the flip button, one itemSpace away from it, or from the
            // right padding when there is no flip button.
            topicTag.layout(right - buttonWidth - topicTag.getMeasuredWidth() - itemSpace, offY,
                    right - buttonWidth - itemSpace, offY + topicTag.getMeasuredHeight());
        }
        if (flippedTitle.getVisibility() != GONE) {
            // The flipped line is anchored one itemSpace above the bottom, independent of offY.
            int flippedBottom = b - t - itemSpace;
            int flippedY = flippedBottom - flippedTitle.getMeasuredHeight();
            int flippedIconRight = itemSpace + flippedIcon.getMeasuredWidth();
            int flippedTitleX = flippedIconRight + serviceIconMarginRight;
            flippedTitle.layout(flippedTitleX, flippedY, flippedTitleX + flippedTitle.getMeasuredWidth(), flippedBottom);

            // Centers the icon on the title: e.g. flippedBottom 284, title 40, icon 24 gives an
            // icon bottom of 284 - 20 + 12 = 276 and top 252, both centered on 264.
            int flippedIconBottom = flippedBottom - flippedTitle.getMeasuredHeight() / 2 + flippedIcon.getMeasuredHeight() / 2;
            flippedIcon.layout(itemSpace, flippedIconBottom - flippedIcon.getMeasuredHeight(), flippedIconRight, flippedIconBottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (flippedTitle.getVisibility() != GONE) {
            // dividerY lies one itemSpace above the flipped title's top, since onLayout ends the
            // title one itemSpace above the bottom: e.g. height 300, title 40, itemSpace 16 gives
            // dividerY 228 and title top 244.
            dividerY = getHeight() - flippedTitle.getMeasuredHeight() - itemSpace * 2;

            if (!isInverted()) {
                // The shaded band and its line are painted before super.onDraw and only when not
                // inverted.
                canvas.drawRect(0, dividerY, getWidth(), getHeight(), lightPaint);
                canvas.drawLine(0, dividerY, getWidth(), dividerY, dividerPaint);
            }
        }
        super.onDraw(canvas);
        if (drawTopDivider && !isInverted()) {
            canvas.drawLine(itemSpace, serviceIconMarginRight, getWidth() - itemSpace, serviceIconMarginRight, separatorPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (item != null) {
            // Re-adds the listener that onDetachedFromWindow removed, so a reattached view resumes
            // refreshing.
            item.getPrimaryItem().getTopAncestor().addListener(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (item != null) {
            item.getPrimaryItem().getTopAncestor().removeListener(this);
        }
    }

    @Override
    public final boolean isInverted() {
        return inverted;
    }

    @Override
    public final void scheduleRefresh() {
    	// Delays a CuratorButtonRunnable by 500 ms on the main thread.
    	FlipboardManager.instance.postDelayedToMain(500L, new CuratorButtonRunnable(this));
    }
}
