/*
 * Binds a status item's attribution into a social bar: an optional flipped block, the original
 * author with icon, a status line, an age line and an activity summary. bindStatusViews reads the
 * fields account, status, pendingStatus, service and sectionStatus, which must be set before it
 * runs. It runs again through onChanged whenever a listened model changes, and on detach the bar
 * stops listening to sectionStatus and pendingStatus. Taps on either author block open a social
 * card seeded with the item stored in the tapped view's tag.
 */
package flipboard.gui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.model.FeedItem;
import flipboard.model.Item;
import flipboard.model.Listener;
import flipboard.model.ObservableModel;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.FlipUtil;
import flipboard.util.SocialHelper;
import flipboard.util.StringUtil;
import flipboard.util.StringUtils;

public class SocialBarTablet extends LinearLayout implements View.OnClickListener, Listener {
    public static final FlipLog log = FlipLog.getLogger("social-bar");

    /**
     * The section passed to social cards; its meta remote id becomes the origin in status-line
     * links.
     */
    public Section account;

    /**
     * The item being shown. Its primary item and that item's top ancestor drive both author
     * blocks, so it must be set before binding.
     */
    public FeedItem status;

    public FLActionBar actionBar;

    /**
     * Supplies the fallback author name (its domain, then the host of its sourceUrl) and must be
     * non-null when the status has no sub-items and no author attribution.
     */
    public FeedItem pendingStatus;

    /**
     * Its icon fills the service icon, and it also selects the provenance image. May be null,
     * which hides the service icon.
     */
    public SocialAccount service;

    /**
     * Source of the activity summary shown in the provenance line.
     */
    public FeedItem sectionStatus;

    /**
     * When true, draw paints only the action bar.
     */
    public boolean showOnlyActionBar;

    public SocialBarTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SocialBarTablet(Context context) {
        super(context);
    }

    @SuppressLint("NewApi")
    public SocialBarTablet(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void bindStatusViews(View view) {
        Section section = account;
        FeedItem primaryItem = status.getPrimaryItem();
        // The flipped block is filled only when the primary item is not its own top ancestor and
        // has the one service id compared here. Otherwise its visibility is left unchanged, so it
        // keeps whatever state the layout or an earlier bind gave it.
        if (primaryItem != primaryItem.getTopAncestor() && primaryItem.serviceId.equals("flipboard")) {
            FeedItem attribution = primaryItem;
            // Extra information for flipped stuff
            View flipped = view.findViewById(R.id.attribution_flipped);
            AndroidUtil.setVisibility(flipped, View.VISIBLE);
            FLImageView authorImage = (FLImageView) flipped.findViewById(R.id.status_author_icon);
            FLLabelTextView flippedAuthorName = (FLLabelTextView) flipped.findViewById(R.id.flipped_author_name);
            FLImageView flippedServiceIcon = (FLImageView) flipped.findViewById(R.id.flipped_service_icon);
            FLLabelTextView flippedSubtitle = (FLLabelTextView) flipped.findViewById(R.id.flipped_subtitle);

            // Missing image info or a missing best URL falls back to the default avatar drawable.
            if (attribution.imageInfo != null && attribution.imageInfo.getBestUrl() != null) {
                authorImage.setImage(attribution.imageInfo.getBestUrl());
            } else {
                authorImage.setBitmap(R.drawable.avatar_default);
            }
            flippedAuthorName.setText(attribution.getSourceName());

            SocialAccount flippedService = FlipboardManager.instance.getServiceConfig(attribution.serviceId);
            if (flippedService != null && flippedService.icon != null) {
                flippedServiceIcon.setImage(flippedService.icon);
            }

            // The first attribution of type "magazine" supplies a feed title for the
            // in_magazine_format subtitle. If there is none, or its title is null, the subtitle
            // keeps its previous text.
            Item attributionItem = null;
            if (attribution.attributions != null && attribution.attributions.size() > 0) {
                for (Item item : attribution.attributions) {
                    if (item.type.equals("magazine")) {
                        attributionItem = item;
                        break;
                    }
                }
            }
            if (attributionItem != null && attributionItem.feedTitle != null) {
                flippedSubtitle.setText(StringUtil.format(
                        flipped.getContext().getResources()
                                .getString(R.string.in_magazine_format),
                        attributionItem.feedTitle));
            }

            // onClick reads this tag back as the seed item of the card.
            flipped.setTag(attribution);
            flipped.setOnClickListener(this);
        }

        // The original block always shows the top ancestor of the primary item and hands it to
        // onClick through the tag.
        final FeedItem topAncestor = status.getPrimaryItem().getTopAncestor();
        View container = view.findViewById(R.id.status_container_original);
        container.setTag(topAncestor);
        container.setOnClickListener(this);
        FLImageView authorImage = (FLImageView) container.findViewById(R.id.status_author_icon);

        // With sub-items, the avatar and name come from the top ancestor and the icon from
        // service. Without them, they come from the status's first "author" attribution.
        boolean hasChildren = status.hasSubItems();
        String authorName = topAncestor.getSourceName();
        if (hasChildren) {
            if (topAncestor.imageInfo != null && topAncestor.imageInfo.getBestUrl() != null) {
                authorImage.setImage(topAncestor.imageInfo.getBestUrl());
            } else {
                authorImage.setBitmap(R.drawable.avatar_default);
            }
        } else {
            Item item = null;
            if (status.attributions != null && status.attributions.size() > 0) {
                for (Item i : status.attributions) {
                    if (i.type.equals("author")) {
                        item = i;
                        break;
                    }
                }
            }
            // The avatar is hidden unless the author attribution has a picture with a best URL.
            if (item != null && item.picture != null && item.picture.getBestUrl() != null) {
                AndroidUtil.setVisibility(authorImage, View.VISIBLE);
                authorImage.setImage(item.picture.getBestUrl());
            } else {
                AndroidUtil.setVisibility(authorImage, View.GONE);
            }

            // The name falls back in order: author title, pendingStatus domain, then the host of
            // pendingStatus sourceUrl. For example, with no author attribution, a null domain and
            // a set sourceUrl, the extracted host is shown. If every step fails, the top
            // ancestor's source name stays.
            if (item != null) {
                authorName = item.feedTitle;
            } else if (pendingStatus.domain != null) {
                authorName = pendingStatus.domain;
            } else if (pendingStatus.sourceUrl != null) {
                authorName = StringUtils.extractHost(pendingStatus.sourceUrl);
            }
        }
        // A null final name leaves the author view's previous text in place.
        if (authorName != null) {
            ((FLTextViewInterface) view.findViewById(R.id.status_author)).setText(authorName);
        }

        FLImageView serviceIcon = (FLImageView) view.findViewById(R.id.service_icon);
        // The service icon shows only with sub-items and a non-null service icon.
        if (hasChildren) {
            AndroidUtil.setVisibility(serviceIcon, View.VISIBLE);
            if (service != null && service.icon != null) {
                serviceIcon.setImage(service.icon);
            } else {
                AndroidUtil.setVisibility(serviceIcon, View.GONE);
            }
        } else {
            AndroidUtil.setVisibility(serviceIcon, View.GONE);
        }

        TextView statusTextView = (TextView) view.findViewById(R.id.author_text);
        FeedItem originalItem = status.relatedItems != null
                && status.relatedItems.size() > 0
                && status.relatedItems.get(0).copyright != null ? status.relatedItems.get(0) : null;
        String statusString = null;
        // Status line text: the status's secondary title for audio, else the original's for an
        // audio original, else the top ancestor's formatted date.
        if (status.itemType.equals("audio")) {
            statusString = status.secondaryTitle;
        } else if (originalItem != null && originalItem.itemType.equals("audio")) {
            statusString = originalItem.secondaryTitle;
        } else {
            statusString = topAncestor.getFormattedDate();
        }
        if (statusString != null && statusString.length() > 0) {
            // The text is passed through ellipsize with a limit of 1000 before it is linkified or
            // set.
            statusString = FlipUtil.ellipsize(statusString, 1000);
            if (status.attributions != null && status.attributions.size() > 0) {

                // Link taps are tagged with "sectionLink" as source, the section's remote id as
                // origin and "magazine" as link type.
                Bundle extra = new Bundle();
                extra.putString("source", "sectionLink");
                extra.putString("originSectionIdentifier", account.meta.remoteId);
                extra.putString("linkType", "magazine");

                SocialHelper.linkifyText(statusTextView, statusString, status.attributions, extra);
            } else {
                statusTextView.setText(statusString);
            }
        } else {
            // A null or empty status line hides the text view.
            statusTextView.setVisibility(View.GONE);
        }

        StringBuilder builder = new StringBuilder();
        // The timestamp is multiplied by 1000 to go from seconds to milliseconds. The L suffix
        // makes the multiply use long arithmetic; for example, 1,700,000,000 becomes
        // 1,700,000,000,000.
        builder.append(FlipUtil.formatTimeAgo(getContext(), topAncestor.timestamp * 1000L));
        // The age line is the relative time, followed by the separator and the source when a
        // source is present.
        if (status.source != null) {
            builder.append(getResources().getString(R.string.list_tags_separator));
            builder.append(status.source);
        }
        ((FLTextViewInterface) view.findViewById(R.id.status_age)).setText(builder.toString());

        FLTextViewInterface provenance = (FLTextViewInterface) view.findViewById(R.id.provenance);
        ImageView privenanceImage = (ImageView) view.findViewById(R.id.provenance_image);
        // The provenance text and image are only ever made visible here, never hidden, and the
        // image also needs a non-null service.
        String text = SocialProvenanceFormatter.buildActivitySummary(getContext(), sectionStatus);
        if (text != null && text.length() > 0) {
            provenance.setText(text);
            provenance.setVisibility(View.VISIBLE);
            if (service != null) {
                privenanceImage.setImageResource(AndroidUtil.getServiceIconResource(service));
                privenanceImage.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Both clickable blocks store a FeedItem tag, which seeds the card opened for the current
        // section and status.
        FeedItem seedItem = (FeedItem) v.getTag();
        SocialHelper.showSocialCard(v, account, seedItem, status);
    }

    @Override
    public final void onChanged(ObservableModel changedModel) {
        // Any change to a listened model rebinds the whole bar onto this view.
        bindStatusViews(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops receiving model changes once off screen, so no rebind runs on a detached view.
        if (sectionStatus != null) {
            sectionStatus.removeListener(this);
        }
        if (pendingStatus != null) {
            pendingStatus.removeListener(this);
        }
        super.onDetachedFromWindow();
    }

    public final void setShowOnlyActionBar(boolean showOnlyActionBar) {
        // Invalidates only when the flag actually changes.
        if (this.showOnlyActionBar != showOnlyActionBar) {
            this.showOnlyActionBar = showOnlyActionBar;
            invalidate();
        }
    }

    public boolean getShowOnlyActionBar() {
        return showOnlyActionBar;
    }

    @Override
    public void draw(Canvas canvas) {
        // Translating to the action bar's position lets it paint where it sits in this layout.
        // save and restore keep the offset from leaking into later drawing. Nothing else, not even
        // this view's background, is painted.
        if (showOnlyActionBar) {
            canvas.save();
            canvas.translate(actionBar.getLeft(), actionBar.getTop());
            actionBar.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    /**
     * Row container that, after normal measuring, re-measures the original status container to
     * take exactly the width left after its siblings, shrinking the action bar first if those
     * siblings overflow.
     */
    public static class StatusContainer extends LinearLayout {
        private View originalStatusContainer;
        private View fadingSeparator;
        private View attributionFlipped;
        private View actionBarView;
        private View backButton;

        public StatusContainer(final Context context) {
            super(context);
        }

        public StatusContainer(final Context context, final AttributeSet set) {
            super(context, set);
        }

        @Override
        protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            final int size = MeasureSpec.getSize(widthMeasureSpec);
            // Children are looked up on every measure pass, and all five must exist in the layout.
            originalStatusContainer = this.findViewById(R.id.status_container_original);
            fadingSeparator = this.findViewById(R.id.fading_seperator);
            attributionFlipped = this.findViewById(R.id.attribution_flipped);
            actionBarView = this.findViewById(R.id.action_bar);
            backButton = this.findViewById(R.id.back_to_flipboard_button);
            int availableWidth = size;
            // A visible back button gives up its measured width plus the padding on both sides.
            if (backButton.getVisibility() == VISIBLE) {
                availableWidth = (int)(availableWidth - backButton.getMeasuredWidth() - 2.0f * this.getResources().getDimension(R.dimen.socialbar_padding));
            }
            int left = availableWidth - attributionFlipped.getMeasuredWidth() - fadingSeparator.getMeasuredWidth() - actionBarView.getMeasuredWidth();
            // For example, with 500 available and siblings of 200, 2 and 400, left is -102. The
            // action bar is re-measured at 298 and the original container then gets 0.
            if (left < 0) {
                // A bar that takes the whole row (a phone's) gives up the width the others need.
                actionBarView.measure(MeasureSpec.makeMeasureSpec(actionBarView.getMeasuredWidth() + left, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
            // Example: 1000 − 100 − 2×8 = 884, then minus siblings of 200, 2 and 150 leaves 532.
            originalStatusContainer.measure(MeasureSpec.makeMeasureSpec(availableWidth - attributionFlipped.getMeasuredWidth() - fadingSeparator.getMeasuredWidth() - actionBarView.getMeasuredWidth(), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
