/*
 * Cover page that cycles through images from the user's cover-stories section. refreshCover walks
 * the section's items and keeps those with large, usable images, starting their downloads. It also
 * shuffles the kept items and fills sourceNames with up to four shuffled provider names.
 * onPageOffsetChange drives display: a page that moves away has its images cleared, and one
 * resting at offset 0 gets advanceCover. advanceCover adds a new CoverImageView for the next item
 * and fills in title, author, reason and host, or it shows a bundled drawable when no item
 * qualifies. While attached, the page observes the section and reacts to END_UPDATE.
 */
package flipboard.gui.toc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLRelativeLayout;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.FLTextView;
import flipboard.gui.ItemView;
import flipboard.gui.item.ItemBinder;
import flipboard.io.DownloadManager;
import flipboard.io.DownloadTask;
import flipboard.model.ActivityTarget;
import flipboard.model.FeedItem;
import flipboard.model.Picture;
import flipboard.service.Section;
import flipboard.service.FlipboardManager;
import flipboard.service.SectionEvent;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.Observer;
import flipboard.util.SocialHelper;
import flipboard.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;

public class CoverPage extends FLRelativeLayout implements ItemView, ItemBinder, Observer {
    final static FlipLog log = FlipLog.getLogger("cover");

	/**
	 * Fallback images that advanceCover cycles through when no feed item qualifies, in the order
	 * currentIndex modulo their count.
	 */
	final static int [] coverImages = new int [] {
		R.drawable.cover_beanhollow,
		R.drawable.cover_ggbridge,
		R.drawable.cover_whitesands
	};

    /**
     * Set only in bindViews, so bindViews must run before the view is attached, because both
     * attach and detach dereference it.
     */
    Section section;
    /**
     * True means the next visit to offset 0 may show a new image. advanceCover clears it when it
     * shows one, and leaving the page, sharing or an off-zero offset sets it again.
     */
    boolean ready;
    boolean neverShare;
    private ImageView logo;

    /**
     * Rebuilt by refreshCover together with imageRequests and then shuffled, so display order
     * differs after each refresh.
     */
    final List<FeedItem> coverItems = new ArrayList<FeedItem>();
    /**
     * Pending downloads for the current coverItems, up to two per item, kept so the next refresh
     * can cancel them.
     */
    final List<DownloadTask> imageRequests = new ArrayList<DownloadTask>();
    /**
     * Null while a fallback drawable is shown. It is also stored as the view's tag.
     */
    FeedItem currentItem;
    /**
     * Integer.MIN_VALUE marks the page as scrolled away. advanceCover shows a new image only when
     * this is exactly 0.
     */
    int scrollPosition = Integer.MIN_VALUE;
    private FeedItem item;
    TimerTask timerTask;
    View itemDetails;
    FLStaticTextView title;
    ViewGroup imageContainer;
    FLImageView authorAvatar;
    FLTextView authorName;
    FLTextView itemReason;
    FLTextView itemHost;
    FLTextView sourceNames;
    private View shareButton;
    /**
     * Pre-incremented before use, so right after a refresh (index 0) the first image shown is
     * coverItems[1]. With a single item, (0 + 1) % 1 keeps it at 0.
     */
    int currentIndex;
    /**
     * SlideDirection of the last pan of the cover image, flipped on every pan.
     */
    int tileIndex;
    /**
     * AnimationType of the last cover image animation, so two zooms never follow each other.
     */
    int scrollOffset;
    /**
     * Counts every image advanceCover has shown, fallback images included.
     */
    int flipCount;
    int coverWidth;
    int coverHeight;

	@Override
	public final void onChanged(Object source, Object message, Object arg) {
		// Every event other than END_UPDATE is ignored. The refresh work is posted to the main
		// thread via CoverPageRefresher rather than run in the observer call.
		if ((SectionEvent) message == SectionEvent.END_UPDATE) {
            FlipboardManager.instance.postToMainThread(new CoverPageRefresher(this));
		}
	}

    /**
     * Collects usable cover items from the given item, adding the names of their providers to {@code providers}.
     *
     * @param feedItem  the feed item to collect cover items from.
     * @param providers the set to put upper-cased provider names into.
     */
    private void collectItems(FeedItem feedItem, Set<String> providers) {
        // Groups and albums are never candidates themselves. Only their leaf items are, at any
        // nesting depth.
        if (feedItem.isGroup()  || feedItem.isAlbum()) {
            for (FeedItem innerItem : feedItem.albumItems) {
                collectItems(innerItem, providers);
            }
        }
        else {
            // Each check rejects the item outright. They are tested in this order: stale, earlier
            // failed loads, no image, and then the size and crop rules.
            boolean canUse = true;

            if (feedItem.stale)
                canUse = false;
            else if (feedItem.failedLoads > 0)
                canUse = false;
            else if (!feedItem.hasImage())
                canUse = false;
            else {
                Picture image = feedItem.findImage();

                int minWidth = 350;
                int minHeight = 350;

                // Both sides must reach 350. For example, an 800x300 image is rejected for its
                // height even though it is wide enough.
                if (feedItem.getImageWidth() < minWidth || feedItem.getImageHeight() < minHeight)
                    canUse = false;
                else if (image == null && (feedItem.linkUrl != null && feedItem.linkUrl.contains("graphics")))
                    canUse = false;
                else if (image != null && !image.isCroppable())
                    canUse = false;
            }

            if (canUse) {
                coverItems.add(feedItem);
                String url = feedItem.getScaledImageUrl(FlipboardApplication.instance.displayWidth, FlipboardApplication.instance.displayHeight);
                // Downloads start right away for both the display-sized scaled URL and the
                // imageInfo best URL, each only when non-null.
                if (url != null) {
                    imageRequests.add(DownloadManager.instance.download(url, false, false));
                }
                url = (feedItem.imageInfo != null) ? feedItem.imageInfo.getBestUrl() : null;
                if (url != null) {
                    imageRequests.add(DownloadManager.instance.download(url, false, false));
                }
            }

            // Providers are gathered from every leaf, including items rejected above, so a
            // provider's name can appear without any of its images.
            FeedItem primary = feedItem.getPrimaryItem();
            if (primary.sourceType != null) {
                providers.add(primary.sourceType.toUpperCase());
            }
        }
    }

    public CoverPage(Context context) {
		super(context);
	}

	public CoverPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    /**
     * Marks the page ready so the first time it rests at offset 0 it shows an image. It also binds
     * to the current user's cover-stories section.
     */
    public final void bindViews() {
        ready = true;
        section = FlipboardManager.instance.currentUser.coverStoriesSection;

        imageContainer = (ViewGroup) findViewById(R.id.image_container);
        itemDetails = findViewById(R.id.item_details);
        title = (FLStaticTextView) findViewById(R.id.title);
        authorAvatar = (FLImageView) findViewById(R.id.author_avatar);
        authorName = (FLTextView) findViewById(R.id.author_name);
        itemReason = (FLTextView) findViewById(R.id.item_reason);
        itemHost = (FLTextView) findViewById(R.id.item_host);
        sourceNames = (FLTextView) findViewById(R.id.source_names);
        shareButton = findViewById(R.id.share);

        logo = (ImageView)findViewById(R.id.logo);
        // Only when the store flag on FlipboardManager is set does the logo switch to the colour
        // drawable, and only if the layout has a logo view.
        if (FlipboardManager.isSamsungStore && logo!=null) {
            logo.setImageResource(R.drawable.f_logo_color);
        }
    }

    /**
     * Sets whether the share button is always hidden.
     *
     * @param neverShare true to keep the share button {@link android.view.View#GONE}.
     */
    public void setNeverShare(boolean neverShare) {
        this.neverShare = neverShare;
    }

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with removeObserver on detach. The refresh here gives the page items before any
		// END_UPDATE arrives.
		section.addObserver(this);
		refreshCover();
	}

    @Override
    public final void onPageOffsetChange(boolean scrolledRight, int scrollOffset) {
        // Offsets -1, 0 and 1 while scrolling right keep the page live, and anything else tears it
        // down. For example, (true, 1) only records 1, because advanceCover needs exactly 0.
        // (false, 0) clears the images.
        if (!scrolledRight || Math.abs(scrollOffset) > 1) {
            scrollPosition = Integer.MIN_VALUE;
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            // Animations are cleared before the views are removed, so no image keeps animating
            // after it leaves the container.
            for (int k = imageContainer.getChildCount() - 1; k >= 0; k--) {
                imageContainer.getChildAt(k).clearAnimation();
            }
            if (imageContainer.getChildCount() > 0) {
                imageContainer.removeAllViews();
            }
            ready = true;
        }
        else {
            scrollPosition = scrollOffset;
            if (ready) {
                advanceCover();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        section.removeObserver(this);
    }

    public void onShareItem() {
        // currentIndex may index the fallback drawables rather than coverItems, so the share menu
        // also requires a non-null currentItem.
        if (currentIndex < coverItems.size()) {
            ready = true;
            FeedItem item = currentItem;
            if (item != null) {
                SocialHelper.showItemActionMenu((FlipboardActivity) getContext(), section, item, ActivityTarget.cover_page);
            }
        }
    }

    final void refreshCover() {
        // Cancelling before clearing stops downloads for items that the new list may no longer
        // contain.
        for (DownloadTask request : imageRequests) {
            request.cancel();
        }
        coverItems.clear();
        imageRequests.clear();

        Set<String> providers = new HashSet<String>();
        // getItems is called for its effect before section.items is read, and its return value is
        // not used.
        section.getItems();
        for (FeedItem result : section.items) {
            collectItems(result, providers);
        }

        currentIndex = 0;
        // After the shuffle, advanceCover's pre-increment picks the first item shown.
        Collections.shuffle(coverItems);

        List<String> sorted = new ArrayList<String>(providers);
        Collections.shuffle(sorted);


        if (this.sourceNames != null) {
            StringBuilder sb = new StringBuilder();
            // Shows at most four names, one per line. With six providers, four lines are shown
            // followed by a line holding the "and more" string.
            for (int k = 0; k < Math.min(4, sorted.size()); k++) {
                if (k > 0) sb.append('\n');
                sb.append(sorted.get(k));
            }
            if (sorted.size() > 4) {
                // " and more"
                sb.append('\n');
                sb.append(getResources().getString(R.string.cover_stories_provenance_and_more));
            }
            FLTextView textView = this.sourceNames;
            textView.setText(sb);
        }
    }

    /**
     * Shows the next cover image, or only marks the page ready while it is scrolled away.
     */
    final void advanceCover() {
        // Any non-zero position, including the away marker, only marks the page ready for later.
        if (scrollPosition != 0) {
            ready = true;
        }
        else {
            ready = false;
            flipCount++;

            if (coverItems.size() == 0) {
                // no cover items, show a fallback
                currentIndex = (currentIndex + 1) % coverImages.length;
                currentItem = null;
                CoverImageView imageView = new CoverImageView(this, getContext());
                AndroidUtil.setVisibility(imageView, INVISIBLE);
                imageView.setBitmap(coverImages[currentIndex]);
                // Image views pile up in imageContainer and are removed only when
                // onPageOffsetChange sees the page leave.
                imageContainer.addView(imageView);
                title.setText("");
                AndroidUtil.setVisibility(itemDetails, INVISIBLE);
                if (this.shareButton != null) {
                    AndroidUtil.setVisibility(shareButton, GONE);
                }
            }
            else {
                // The same wrap-around as the fallback, over the shuffled coverItems.
                currentIndex = (currentIndex + 1) % coverItems.size();
                currentItem = coverItems.get(currentIndex);

                CoverImageView imageView = new CoverImageView(this, getContext());
                imageView.setRecycle(true); // item is recycled
                AndroidUtil.setVisibility(imageView, INVISIBLE);
                imageView.setImage(currentItem);
                imageContainer.addView(imageView);

                String titleString = currentItem.getPlainText();
                if (titleString != null) {
                    title.setText(titleString);
                } else {
                    title.setText("");
                }
                itemDetails.requestLayout();

                // Author avatar and name come from the primary item, while title, reason and host
                // come from the shown item itself.
                FeedItem primary = currentItem.getPrimaryItem();
                if (primary.imageInfo != null) {
                    authorAvatar.setImage(primary.imageInfo.getBestUrl());
                }
                authorName.setText(primary.sourceType);
                itemReason.setText(currentItem.sharing != null ? currentItem.sharing.title : "");
                // Host text is empty when there is no sourceUrl or no host can be extracted;
                // otherwise it is shown after "/ ".
                String sourceUrl = currentItem.sourceUrl == null ? null : StringUtils.extractHost(currentItem.sourceUrl);
                itemHost.setText(sourceUrl == null ? "" : "/ " + sourceUrl);
                AndroidUtil.setVisibility(itemDetails, VISIBLE);
                if (this.shareButton != null) {
                    // Sharing stays hidden when neverShare or the store flag is set, even for a
                    // real item.
                    AndroidUtil.setVisibility(shareButton, (neverShare || FlipboardManager.isSamsungStore) ? GONE : VISIBLE);
                }
            }
            // The view's tag tracks what is on screen, and it is null while a fallback drawable is
            // shown.
            setTag(currentItem);
        }
    }

	public FeedItem getCurrent() {
		return currentItem;
	}

	public Section getSection() {
		return section;
	}

	@Override
	public final void bindItem(Section section, FeedItem item) {
		// The bound item is kept apart from currentItem, so getItem returns it whatever cover
		// image is showing.
		this.item = item;
	}

	@Override
	public FeedItem getItem() {
		return item;
	}

}
