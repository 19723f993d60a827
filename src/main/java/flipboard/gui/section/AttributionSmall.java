/*
 * Shows a compact attribution row with an avatar, a title and an optional service icon on the
 * left, and an optional flip button and topic tag aligned to the right. The child views are looked
 * up in onFinishInflate, so bindItem and the measure and layout passes depend on the inflated
 * layout providing them. bindItem chooses between author attribution and source attribution, may
 * add a flip button, shows the topic tag and then applies colors. setInverted recolors only when
 * the flag changes, and lastInverted tracks what was last applied. Two static helpers derive the
 * author name and the attribution text from a feed item.
 */
package flipboard.gui.section;

import android.content.Context;
import android.util.AttributeSet;

import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextView;
import flipboard.model.FeedItem;
import flipboard.model.Item;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

/**
 * Compact sized authorship attribution view.
 *
 */
public class AttributionSmall extends Attribution {
	/**
	 * The constructor casts the context, so this view can only be built with a FlipboardActivity
	 * context. The activity inflates the flip button and is passed to showTopicTag.
	 */
	final FlipboardActivity activity;
	FeedItem item;
	FeedItem originalItem;
	private FLImageView avatarView;
	private FLTextView titleView;
	private FLImageView serviceIconView;
	private Section section;
	private boolean inverted;
	/**
	 * Holds the inverted state that refreshColors last applied. It starts false, so a first
	 * refresh with inverted still false changes no colors.
	 */
	private boolean lastInverted;

	public AttributionSmall(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (FlipboardActivity) context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.avatarView = (FLImageView) findViewById(R.id.attribution_avatar);
		this.titleView = (FLTextView) findViewById(R.id.attribution_title);
		this.serviceIconView = (FLImageView) findViewById(R.id.attribution_service_icon);
		// topicTag is a base-class field; it is set here so that showTopicTag and the measure and
		// layout passes can use it.
		this.topicTag = (FLTextView) findViewById(R.id.topic_tag);
	}

	@Override
	public final void bindItem(Section section, final FeedItem item) {
		this.item = item;
		this.section = section;
		setTag(item);
		this.originalItem = item.getPrimaryItem();
		Item author = item.findAuthorAttribution();

		// Author mode applies only when the item is its own primary item and has an author
		// attribution. The avatar is then shown or hidden depending on the author's picture.
		if (item == originalItem && author != null) {
			titleView.setText(author.feedTitle);
			if (author.picture != null) {
				avatarView.setVisibility(VISIBLE);
				avatarView.setImage(author.picture);
			} else {
				avatarView.setVisibility(GONE);
			}
		} else {
			// Outside author mode, the avatar is hidden when the primary item has no default image
			// URL.
			if (originalItem.imageInfo != null && originalItem.imageInfo.getDefaultUrl() != null) {
				avatarView.setImage(originalItem.imageInfo.getDefaultUrl());
			} else {
				avatarView.setVisibility(GONE);
			}
			// The service config is looked up by the primary item's serviceId. Two account names
			// get no service icon; any other account shows its titleFallbackC image.
			SocialAccount account = FlipboardManager.instance.getServiceConfig(originalItem.serviceId);

			if (!"flipboard".equals(account.name) && !"googlereader".equals(account.name)) {
				serviceIconView.setImage(account.titleFallbackC);
			} else {
				serviceIconView.setVisibility(GONE);
			}

			titleView.setText(getAttributionText(originalItem));
		}

		// The button is added only when flipping is enabled and no promotion should be shown. It
		// is inflated without a parent, styled with the current inverted flag, and then attached.
		// Its clicks go to a listener that holds this view, the section and the bound item.
		if (FlipboardApplication.instance.isFlipEnabled() && !FlipboardManager.shouldShowPromotion()) {
			flipButton = (AttributionButtonWithText) inflate(activity, R.layout.attribution_button_with_text, null);
			flipButton.applyStyle(FlipboardManager.instance.getServiceConfig(originalItem.getServiceName()), ListState.FLIP, false, inverted);
			addView(flipButton);
			flipButton.setOnClickListener(new AttributionSmallClickListener(this, section, item));
		}
		showTopicTag(item, section, activity);

		// Runs after all children are set, so the title color and button styles match the current
		// inverted flag.
		refreshColors();
	}

	@Override
	public void setInverted(boolean inverted) {
		if (inverted != this.inverted) {
			this.inverted = inverted;
			refreshColors();
		}
	}

	private void refreshColors() {
		// A null service name falls back to a fixed default name, so a service config can still be
		// looked up.
		String service = originalItem.getServiceName();
		if (service == null) {
			service = "flipboard";
		}
		SocialAccount account = FlipboardManager.instance.getServiceConfig(service);
		// Styles and the title color are reapplied only when inverted differs from the last
		// applied value, so repeated calls with the same state do no work.
		if (lastInverted != inverted) {
			if (flipButton != null) {
				flipButton.applyStyle(account, ListState.FLIP, false, inverted);
			}
			if (authorButton != null) {
				authorButton.applyStyle(account, ListState.AUTHOR, false, inverted);
			}
			titleView.setTextColor(getResources().getColor(inverted ? R.color.white : R.color.true_black));
		}
		lastInverted = inverted;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

		if (avatarView.getVisibility() != GONE) {
			measureExactly(avatarView);
		}
		if (serviceIconView.getVisibility() != GONE) {
			measureExactly(serviceIconView);
		}
		// The title gets the width left after the avatar, the service icon, two item spaces and
		// three margins. For example, a width of 600 with a 40 avatar, a 20 icon, itemSpace 10 and
		// margin 5 gives 600-40-20-20-15 = 525.
		int titleViewWidth = measuredWidth - avatarView.getMeasuredWidth() - serviceIconView.getMeasuredWidth() - (itemSpace * 2) - (3 * serviceIconMarginRight);
		titleView.measure(MeasureSpec.makeMeasureSpec(titleViewWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.UNSPECIFIED));

		int height = titleView.getMeasuredHeight();
		// Both button dimensions come from resources, and the topic tag below is given the same
		// exact height.
		int btnHeight = this.getResources().getDimensionPixelSize(R.dimen.flip_button_sm_attrib_height);
		int buttonWidth = this.getResources().getDimensionPixelSize(R.dimen.flip_button_sm_attrib_width);

		if (flipButton != null && flipButton.getVisibility() != GONE) {
			flipButton.measure(MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(btnHeight, MeasureSpec.EXACTLY));
			height = Math.max(height, flipButton.getMeasuredHeight());
		}

		if (topicTag.getVisibility() != GONE) {
			topicTag.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(btnHeight, MeasureSpec.EXACTLY));
		}

		// The width always fills the given size. The height is the taller of the title and the
		// flip button, plus a margin above, a margin below and one item space.
		setMeasuredDimension(measuredWidth, serviceIconMarginRight + height + itemSpace + serviceIconMarginRight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		// left is computed whether or not the avatar is visible, so the title starts at the same x
		// in both cases.
		int left = itemSpace + avatarView.getMeasuredHeight();
		if (avatarView.getVisibility() != GONE) {
			int top = (getMeasuredHeight() - avatarView.getMeasuredHeight()) / 2;
			avatarView.layout(itemSpace, top, left, top + avatarView.getMeasuredWidth());
		}
		// The title is centered vertically and starts one margin after left. The service icon, if
		// shown, follows one margin after the title's right edge.
		int top = (getMeasuredHeight() - titleView.getMeasuredHeight()) / 2;
		l = left + serviceIconMarginRight;
		r = l + titleView.getMeasuredWidth();
		b = top + titleView.getMeasuredHeight();
		titleView.layout(l, top, r, b);
		if (serviceIconView.getVisibility() != GONE) {
			top = (getMeasuredHeight() - serviceIconView.getMeasuredHeight()) / 2;
			l = r + serviceIconMarginRight;
			r = l + serviceIconView.getMeasuredWidth();
			int y = titleView.getMeasuredHeight();
			b = top + serviceIconView.getMeasuredHeight();
			serviceIconView.layout(l, top, r, b);
		}

		// Right-aligned children are placed from one item space in from the right edge.
		r = w - itemSpace;

		if (flipButton != null) {
			top = (getMeasuredHeight() - flipButton.getMeasuredHeight()) / 2;
			flipButton.layout(r - flipButton.getMeasuredWidth(), top, r, top + flipButton.getMeasuredHeight());
		}

		if (topicTag != null) {
			top = (getMeasuredHeight() - topicTag.getMeasuredHeight()) / 2;
			// The tag sits left of the flip button, offset by the button width plus an item space.
			// For example, a width of 600, itemSpace 10, an 80-wide button and a 100-wide tag
			// place the tag from x 400 to 500.
			int pad = (flipButton != null) ? flipButton.getMeasuredWidth() : 0;
			topicTag.layout(r - pad - topicTag.getMeasuredWidth() - itemSpace, top, r - pad - itemSpace, top + topicTag.getMeasuredHeight());
		}
	}

	@Override
	public final boolean isInverted() {
		return inverted;
	}

	@Override
	public final void scheduleRefresh() {
	}

	/**
	 * The name of the item's author, as the attribution shows it.
	 */
	public static String getAuthorName(FeedItem item) {
		// Falls back to item.authorName when there is no author attribution or its feedTitle is
		// null.
		Item author = item.findAuthorAttribution();
		return author != null && author.feedTitle != null ? author.feedTitle : item.authorName;
	}

	/**
	 * Status items use their source name. Other items use the first attribution's feedTitle when
	 * the list is non-empty and that entry and its title are non-null; otherwise they use the
	 * item's domain.
	 */
	public static String getAttributionText(FeedItem item) {
		if (item.itemType != null && item.itemType.equals("status")) {
			return item.getSourceName();
		} else if (item.attributions != null && item.attributions.size() > 0 && item.attributions.get(0) != null && item.attributions.get(0).feedTitle != null) {
			return item.attributions.get(0).feedTitle;
		} else {
			return item.getDomain();
		}
	}

}
