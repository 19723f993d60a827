/*
 * Shows a wide attribution block. It has an optional line on top naming who passed the item on,
 * then an avatar beside a title, an optional retweet row, a service icon with a subtitle, and a
 * topic tag on the right. While attached to a window, the view listens to the bound item's primary
 * item: bindItem swaps that registration when already attached, and the attach and detach
 * callbacks add and remove it. Change notifications are posted to the main thread through a
 * runnable. bindItem picks which item to describe, fills titles and icons, builds the subtitle
 * through updateSubtitle and then shows the topic tag. The measure and layout passes stack these
 * pieces vertically.
 */
package flipboard.gui.section;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLTextView;
import flipboard.gui.SocialProvenanceFormatter;
import flipboard.gui.item.ItemBinder;
import flipboard.model.CommentaryItem;
import flipboard.model.FeedItem;
import flipboard.model.Item;
import flipboard.model.Listener;
import flipboard.model.ObservableModel;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.FlipUtil;
import flipboard.util.SocialHelper;
import flipboard.util.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Wide screen attribution view.
 *
 */
public class AttributionTablet extends Attribution implements Listener, ItemBinder {
	Section section;
	FeedItem item;
	FeedItem originalItem;
	/**
	 * Keeps the primary item when its top ancestor replaces originalItem; it is assigned only in
	 * that case.
	 */
	FeedItem previousItem;
	final FlipboardActivity activity;
	private FLImageView avatarView;
	private FLTextView titleView;
	private FLImageView serviceIconView;
	private FLTextView subtitleView;
	private FLTextView flippedTitleView;
	private ImageView retweetIconView;
	private FLLabelTextView retweetAuthorView;
	/**
	 * The row handed to layoutRow; it is set only in the retweet case and used only when both
	 * retweet views are visible.
	 */
	private List<View> retweetViews;
	private boolean inverted;

	/**
	 * Rebuilt on each bind and passed to every linkified magazine link in the flipped line, the
	 * title and the subtitle.
	 */
	private Bundle trackingArgs;

	public AttributionTablet(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (FlipboardActivity) context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.avatarView = (FLImageView) findViewById(R.id.attribution_avatar);
		this.titleView = (FLTextView) findViewById(R.id.attribution_title);
		this.subtitleView = (FLTextView) findViewById(R.id.attribution_subtitle);
		this.flippedTitleView = (FLTextView) findViewById(R.id.flipped_attribution_title);
		this.serviceIconView = (FLImageView) findViewById(R.id.attribution_service_icon);
		this.retweetIconView = (ImageView) findViewById(R.id.retweet_icon);
		this.retweetAuthorView = (FLLabelTextView) findViewById(R.id.attribution_retweet_author);
		this.topicTag = (FLTextView) findViewById(R.id.topic_tag);
	}

	@Override
	public final void bindItem(Section section, final FeedItem item) {
		// When not attached, no listener is added here; onAttachedToWindow registers later using
		// the new this.item. When attached, the previous item's primary is unregistered first, so
		// a rebound view stops hearing the old item.
		if (getWindowToken() != null) {
			if (this.item != null) {
				this.item.getPrimaryItem().removeListener(this);
			}
			item.getPrimaryItem().addListener(this);
		}
		this.item = item;
		this.section = section;
		setTag(item);
		this.originalItem = item.getPrimaryItem();
		FeedItem topAncestor = originalItem.getTopAncestor();

		this.trackingArgs = new Bundle();
		trackingArgs.putString("source", "sectionLink");
		// section.meta must be non-null here because its remoteId is read for tracking.
		trackingArgs.putString("originSectionIdentifier", section.meta.remoteId);
		trackingArgs.putString("linkType", "magazine");

		Item author = item.findAuthorAttribution();

		if (item == this.originalItem && author != null) {
			titleView.setText(author.feedTitle);
			if (author.picture != null) {
				avatarView.setVisibility(VISIBLE);
				avatarView.setImage(author.picture);
			} else {
				avatarView.setVisibility(GONE);
			}
		} else {
			// When the primary item has a different top ancestor, the ancestor becomes
			// originalItem for the rest of bindItem and for updateSubtitle. The former primary
			// describes the extra line.
			if (topAncestor != this.originalItem) {
				previousItem = originalItem;
				this.originalItem = topAncestor;

				// previousItem.serviceId must be non-null here. Its value decides between the
				// flipped-by line and the retweet row.
				if (previousItem.serviceId.equals("flipboard")) {
					flippedTitleView.setVisibility(VISIBLE);
					String authorUsername = previousItem.getSourceName();
					Item magazine = previousItem.findMagazineAttribution();
					// The magazine is linked only when it is a different item from the current
					// section; otherwise the plain flipped-by text is used.
					if (magazine != null && !section.isSameItem(magazine)) {
						String flippedTitle = StringUtil.format(getResources().getString(R.string.flipped_by_user_in_magazine_tablet_format), authorUsername,
								magazine.feedTitle);
						SocialHelper.linkifyTextLastMatch(flippedTitleView, flippedTitle, Collections.singletonList(magazine), trackingArgs);
					} else {
						String flippedTitle = StringUtil.format(getResources().getString(R.string.flipped_by_user_format), authorUsername);
						flippedTitleView.setText(flippedTitle);
					}
				} else {
					// itemType must be non-null. A status item names itself as the retweeter;
					// otherwise the top ancestor now held in originalItem is named.
					FeedItem retweeter = item.itemType.equals("status") ? item : originalItem;
					retweetAuthorView.setVisibility(VISIBLE);
					retweetAuthorView.setText(retweeter.getSourceName());
					retweetIconView.setVisibility(VISIBLE);
					retweetViews = Arrays.asList(new View[]{retweetIconView, retweetAuthorView});
				}
			}
			// Without a default image URL the avatar shows a bundled default bitmap instead of
			// being hidden.
			if (originalItem.imageInfo != null && originalItem.imageInfo.getDefaultUrl() != null) {
				avatarView.setImage(originalItem.imageInfo.getDefaultUrl());
			} else {
				avatarView.setBitmap(R.drawable.avatar_default);
			}
			boolean setMagazineTitle = false;
			// A magazine attribution that differs from the current section turns the title into a
			// linked user-in-magazine string; otherwise the title is the plain source name.
			if (originalItem.serviceId != null && originalItem.serviceId.equals("flipboard")) {
				Item magazine = originalItem.findMagazineAttribution();
				if (magazine != null && !section.isSameItem(magazine)) {
					String feedTitleWithUsername = StringUtil.format(getResources().getString(R.string.flipped_by_user_in_magazine_format),
							originalItem.getSourceName(), magazine.feedTitle);
					SocialHelper.linkifyTextLastMatch(titleView, feedTitleWithUsername, Collections.singletonList(magazine), trackingArgs);
					setMagazineTitle = true;
				}
			}
			if (!setMagazineTitle) {
				titleView.setText(originalItem.getSourceName());
			}

			SocialAccount account = FlipboardManager.instance.getServiceConfig(originalItem.serviceId);

			// The service icon is hidden for one excluded service id, or when there is no config
			// or fallback image.
			if (!"googlereader".equals(originalItem.serviceId) && account != null && account.titleFallbackC != null) {
				serviceIconView.setImage(account.titleFallbackC);
			} else {
				serviceIconView.setVisibility(GONE);
			}
		}

		CommentaryItem comments = originalItem.state;
		// updateSubtitle also reapplies the text colors, so bindItem ends with colors that match
		// the inverted flag.
		updateSubtitle();
		showTopicTag(item, section, activity);
	}

	@Override
	public FeedItem getItem() {
		return item;
	}

	@Override
	public void setInverted(boolean inverted) {
		if (inverted != this.inverted) {
			this.inverted = inverted;
			updateTextColors();
		}
	}

	@Override
	public final void onChanged(ObservableModel model) {
		// The update runs on the main thread through the posted runnable rather than on the
		// caller's thread.
		FlipboardManager.instance.postToMainThread(new AttributionTabletRunnable(this, model));
	}

	/**
	 * Joins the present parts with a middle dot: time ago, activity summary, then the sharing
	 * action. Sponsored items drop the time, and the dot before the activity goes with it. For
	 * example, "5m" and "3 likes" plus a share from another magazine become "5m · 3 likes ·
	 * <action>", with the magazine linked.
	 */
	final void updateSubtitle() {
		StringBuilder b = new StringBuilder();
		if (!item.isSponsor) {
			b.append(FlipUtil.formatTimeAgo(getContext(), ((long) 1000) * item.timestamp).toString());
		}
		String activity = SocialProvenanceFormatter.buildActivitySummary(getContext(), originalItem);
		if (activity != null && activity.length() > 0) {
			if (!item.isSponsor) {
				b.append(" \u00b7 ");
			}
			b.append(activity);
		}

		Item fromMagazine = null;
		String actionDisplayValue = null;
		// Only the first sharing item becomes the link target. The sharing title, when present,
		// replaces the formatted in-magazine text.
		if (item.sharing != null && item.sharing.items != null && !item.sharing.items.isEmpty()) {
			actionDisplayValue = item.sharing.title;
			fromMagazine = item.sharing.items.get(0);
		}

		// With no sharing magazine, or one that is the current section, visibility is changed only
		// when there is text to show.
		if (fromMagazine == null || section.isSameItem(fromMagazine)) {
			if (b.length() > 0) {
				subtitleView.setVisibility(VISIBLE);
				subtitleView.setText(b.toString());
			}
		} else {
			subtitleView.setVisibility(VISIBLE);
			String sharingActionTitle = (actionDisplayValue != null) ? actionDisplayValue
					: StringUtil.format(getResources().getString(R.string.in_magazine_format), fromMagazine.title);
			if (b.length() > 0) {
				b.append(" \u00b7 ");
			}
			b.append(sharingActionTitle);
			SocialHelper.linkifyTextLastMatch(subtitleView, b.toString(), Collections.singletonList(fromMagazine), trackingArgs);
		}
		updateTextColors();
	}

	private void updateTextColors() {
		titleView.setTextColor(getResources().getColor(inverted ? R.color.white : R.color.true_black));
		flippedTitleView.setTextColor(getResources().getColor(inverted ? R.color.white : R.color.true_black));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

		if (avatarView.getVisibility() != GONE) {
			measureExactly(avatarView);
		}
		// This is the width after the avatar and one item space. The topic tag may take up to half
		// of it, and the title is then given exactly what is left.
		int width = measuredWidth - avatarView.getMeasuredWidth() - itemSpace;
		if (topicTag.getVisibility() != GONE) {
			topicTag.measure(MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.UNSPECIFIED));
		}
		width -= topicTag.getMeasuredWidth();
		if (titleView.getVisibility() != GONE) {
			titleView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.UNSPECIFIED));
		}
		if (retweetIconView.getVisibility() != GONE && retweetAuthorView.getVisibility() != GONE) {
			retweetIconView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.UNSPECIFIED));
			retweetAuthorView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.UNSPECIFIED));
		}
		if (serviceIconView.getVisibility() != GONE) {
			measureExactly(serviceIconView);
		}
		if (subtitleView.getVisibility() != GONE) {
			if (serviceIconView.getVisibility() != GONE) {
				// The subtitle shares a row with the service icon, so it loses the icon's width
				// and a margin.
				width -= serviceIconView.getMeasuredWidth() + serviceIconMarginRight;
			}
			subtitleView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.UNSPECIFIED));
		}

		// Content height is the larger of the avatar and the stacked title, subtitle and retweet
		// row, plus the flipped line. For example, title 30 + subtitle 20 against a 40 avatar
		// gives 50, and an 18 flipped line makes 68.
		int titleContentHeight = titleView.getMeasuredHeight() + subtitleView.getMeasuredHeight();
		int rtHeight = Math.max(retweetAuthorView.getMeasuredHeight(), retweetIconView.getMeasuredHeight());

		// Two margins frame the content and a third separates the flipped line. When nothing has
		// height, all margins are dropped and the view collapses to zero.
		int childMargins = serviceIconMarginRight * 2;
		int contentHeight = Math.max(avatarView.getMeasuredHeight(), titleContentHeight + rtHeight);

		if (flippedTitleView.getVisibility() != GONE) {
			flippedTitleView.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.UNSPECIFIED));
			contentHeight += flippedTitleView.getMeasuredHeight();
			childMargins += serviceIconMarginRight;
		}
		if (contentHeight == 0) {
			childMargins = 0;
		}

		setMeasuredDimension(measuredWidth, contentHeight + childMargins);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int measuredWidth = r - l;
		int topMargin = serviceIconMarginRight;

		if (flippedTitleView.getVisibility() != GONE) {
			flippedTitleView.layout(0, topMargin, flippedTitleView.getMeasuredWidth(), topMargin + flippedTitleView.getMeasuredHeight());
			// Everything below starts after the flipped line and one margin.
			topMargin += flippedTitleView.getMeasuredHeight() + serviceIconMarginRight;
		}

		l = 0;
		if (avatarView.getVisibility() != GONE) {
			int top = topMargin;
			int left = avatarView.getMeasuredHeight();
			avatarView.layout(l, top, left, top + avatarView.getMeasuredWidth());
			// Text columns start one margin to the right of the avatar, or at 0 when the avatar is
			// hidden.
			l += left + serviceIconMarginRight;
		}
		int right = l + titleView.getMeasuredWidth();
		int bottom = topMargin + titleView.getMeasuredHeight();
		titleView.layout(l, topMargin, right, bottom);
		// The topic tag is right-aligned, one item space in from the edge, level with the title's
		// top.
		topicTag.layout(measuredWidth - topicTag.getMeasuredWidth() - itemSpace, topMargin, measuredWidth - itemSpace,
				topMargin + topicTag.getMeasuredHeight());
		if (retweetIconView.getVisibility() != GONE && retweetAuthorView.getVisibility() != GONE) {
			// layoutRow returns the row height, which moves the service icon and subtitle down.
			int rtHeight = layoutRow(l, bottom, retweetViews);
			bottom += rtHeight;
		}
		if (serviceIconView.getVisibility() != GONE) {
			right = l + serviceIconView.getMeasuredWidth();
			// The icon is centered in a title-high band that starts at bottom, the same row as the
			// subtitle. The subtitle then starts after the icon and one margin.
			topMargin = (titleView.getMeasuredHeight() - serviceIconView.getMeasuredHeight()) / 2;
			serviceIconView.layout(l, topMargin + bottom, right, topMargin + bottom + serviceIconView.getMeasuredHeight());
			l = right + serviceIconMarginRight;
		}
		if (subtitleView.getVisibility() != GONE) {
			bottom += subtitleView.getMeasuredHeight();
			subtitleView.layout(l, bottom - subtitleView.getMeasuredHeight(), l + subtitleView.getMeasuredWidth(), bottom);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (this.item != null) {
			this.item.getPrimaryItem().addListener(this);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (this.item != null) {
			this.item.getPrimaryItem().removeListener(this);
		}
	}

	@Override
	public final boolean isInverted() {
		return inverted;
	}

	@Override
	public final void scheduleRefresh() {
	}

}
