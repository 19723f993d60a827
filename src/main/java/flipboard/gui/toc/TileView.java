/*
 * Draws one table-of-contents tile for a TileProvider: the provider's cover item image with a
 * half-height gradient, a title, an optional byline, a message line and a border, all measured and
 * laid out by hand. bindItem takes the item from the provider, and updateText either shows the
 * image text or falls back to updateEmptyState. That fallback picks a service color, a fetch or
 * error message, or a rotating gradient background. The image loads only while onPageOffsetChange
 * reports the tile within range, and leaving the range swaps in a fresh image view once. Image
 * readiness goes back through the provider, and download failures go through the main thread.
 */
package flipboard.gui.toc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.ImageListener;
import flipboard.gui.ItemView;
import flipboard.io.DownloadState;
import flipboard.io.FLBitmap;
import flipboard.model.FeedItem;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipUtil;
import flipboard.util.StringUtil;

public class TileView extends ViewGroup implements ImageListener, ItemView {

    /**
     * Shared rotation of backgrounds for tiles that have an item but no image.
     */
    public static final int[] GRADIENT_DRAWABLES = {R.drawable.tile_gradient_blue, R.drawable.tile_gradient_green_1, R.drawable.tile_gradient_green_2, R.drawable.tile_gradient_yellow_1, R.drawable.tile_gradient_yellow_2};
    private static final int[] GRAY_COLORS = {R.color.gray30, R.color.gray35, R.color.gray40};
    /**
     * Static, so the rotation continues across all tiles in the process; only getNextGradientIndex
     * advances it.
     */
    private static int gradientCounter = 0;
    /**
     * True once a draw pass has run; setVisibility resets it.
     */
    public boolean drawn;
    TileProvider section;
    protected FLImageView imageView;
    protected View gradientView;
    protected View borderView;
    protected FLStaticTextView titleView;
    protected FLStaticTextView bylineView;
    protected FLStaticTextView messageView;
    protected int defaultBackground;
    protected int backgroundColor;
    protected int gradientIndex;
    protected boolean isTop;
    FeedItem item;
    /**
     * Starts true so the first in-range offset change loads the image.
     */
    private boolean cleared = true;
    /**
     * Last offset values from onPageOffsetChange, reused by updateText to decide whether to load
     * the image.
     */
    private int position;
    private boolean visible;

    TileView(TileProvider owner, int gradientIndex, int defaultBackground, boolean isTop, boolean allowImagePreloadOnUiThread) {
        super(owner.getContext());
        this.gradientIndex = gradientIndex;
        // A negative value means none was given, so a random gray resource is used.
        this.defaultBackground = defaultBackground >= 0 ? defaultBackground : getRandomGray();
        this.isTop = isTop;
        this.section = owner;
        setWillNotDraw(false);
        // Runs after section, isTop and defaultBackground are set, since it reads all three;
        // bindItem follows because it writes into the created children.
        createChildViews(allowImagePreloadOnUiThread);
        if (titleView != null) {
            titleView.setText(owner.feedSection.getTitle());
        }
        bindItem();
    }

    private static int getNextGradientIndex() {
        // With five gradients this hands out 0, 1, 2, 3, 4 and then wraps back to 0.
        int returnValue = gradientCounter;
        gradientCounter++;
        if (gradientCounter >= GRADIENT_DRAWABLES.length) {
            gradientCounter = 0;
        }
        return returnValue;
    }

    private static int getRandomGray() {
        // Math.random() in [0,1) times 3 truncates to index 0, 1 or 2.
        return GRAY_COLORS[(int) (Math.random() * GRAY_COLORS.length)];
    }

    TileView(TileProvider section, int index, int defaultBackground, boolean allowImagePreloadOnUiThread) {
        // Defaults isTop to true, which puts the gradient at the top.
        this(section, index, defaultBackground, true, allowImagePreloadOnUiThread);
    }

    protected void createChildViews(boolean allowImagePreloadOnUiThread) {
        Context context = getContext();

        imageView = new FLImageView(getContext());
        imageView.setBusyBottomRight(false);
        imageView.setAllowPreloadOnUIThread(allowImagePreloadOnUiThread);
        // The image fades in only when it is not preloaded on the UI thread.
        imageView.setFade(!allowImagePreloadOnUiThread);
        imageView.setBackgroundResource(defaultBackground);
        addView(imageView);
        imageView.setListener(this);

        gradientView = new View(context);
        gradientView.setBackgroundResource(isTop ? R.drawable.top_text_gradient : R.drawable.bottom_text_gradient);
        // The gradient is a child of the image view, not of the tile, so it has to be moved when
        // the image view is replaced.
        imageView.addView(gradientView);

        // The title exists only for providers that want one; the cover-story providers return
        // false.
        if (section.hasTitleView()) {
            titleView = new FLStaticTextView(context, null, R.style.textShadowBlack);
            titleView.setTypeface(FlipboardManager.instance.typeface);
            titleView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            titleView.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.toc_tile_title_size));
            titleView.setTextColor(Color.WHITE);
            titleView.setMaxLines(2);
            // Padding in dp is 12 on the start side and 20 on the end side, so RTL swaps left and
            // right.
            int right = 20;
            int left = 12;
            if (AndroidUtil.isRtl()) {
                titleView.setRtlAlignment(true);
                int t = right;
                right = left;
                left = t;
            }

            titleView.setPadding(
                    AndroidUtil.dpToPx((float) left, context),
                    AndroidUtil.dpToPx(8.0f, context),
                    AndroidUtil.dpToPx((float) right, context),
                    AndroidUtil.dpToPx(0.0f, context));
            addView(titleView);
        }

        // The byline exists only for sections with an owner name; later code null-checks it.
        if (section.feedSection.meta.ownerName != null) {
            bylineView = new FLStaticTextView(context, null, R.style.textShadowBlack);
            bylineView.setTypeface(FlipboardManager.instance.typeface);
            bylineView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            bylineView.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.toc_tile_message_size));
            bylineView.setMaxLines(getResources().getInteger(R.integer.max_toc_message_lines));
            bylineView.setTextColor(Color.WHITE);
            int left = 12;
            int right = 20;

            if (AndroidUtil.isRtl()) {
                bylineView.setRtlAlignment(true);
                int t = left;
                left = right;
                right = t;
            }
            bylineView.setPadding(
                    AndroidUtil.dpToPx((float) left, context),
                    AndroidUtil.dpToPx(0.0f, context),
                    AndroidUtil.dpToPx((float) right, context),
                    AndroidUtil.dpToPx(0.0f, context));
            addView(bylineView);
        }

        messageView = new FLStaticTextView(context, null, R.style.textShadowBlack);
        messageView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        messageView.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.toc_tile_message_size));
        messageView.setMaxLines(getResources().getInteger(R.integer.max_toc_message_lines));
        messageView.setTextColor(Color.WHITE);
        int right = 20;
        int left = 12;

        if (AndroidUtil.isRtl()) {
            messageView.setRtlAlignment(true);
            int t = right;
            right = left;
            left = t;
        }
        messageView.setPadding(
                AndroidUtil.dpToPx((float) left, context),
                AndroidUtil.dpToPx(8.0f, context),
                AndroidUtil.dpToPx((float) right, context),
                AndroidUtil.dpToPx(8.0f, context));
        addView(messageView);

        // Added last so it draws above every other child.
        borderView = new View(context);
        borderView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        borderView.setBackgroundResource(R.drawable.tile_border_default);
        addView(borderView);
    }

    protected void bindItem() {
        // The item may be null; updateText then falls through to the empty state.
        item = section.coverItem;
        updateText();
    }

    public int getGradientIndex() {
        if (gradientIndex < 0) {
            gradientIndex = getNextGradientIndex();
        }
        return gradientIndex;
    }

    protected final void updateText() {
        String imageURL = item == null ? null : item.getImageUrl();

        // Loads the image only when the last reported offset is in range; otherwise
        // onPageOffsetChange loads it later.
        if (isVisibleRange(visible, position)) {
            imageView.setImage(item);
        }

        // An image URL counts as content even before the image arrives: the gradient is shown and
        // the message cleared.
        if (imageURL != null) {
            if (gradientView != null) {
                gradientView.setVisibility(View.VISIBLE);
            }
            messageView.setText("");
            if (titleView != null) {
                titleView.setText(section.feedSection.getTitle());
            }
            if (bylineView != null) {
                // Here the byline is the formatted owner credit; in the empty state it is the raw
                // owner name.
                bylineView.setText(StringUtil.format(getResources().getString(R.string.toc_magazine_byline), section.feedSection.meta.ownerName));
            }
        } else {
            updateEmptyState();
        }
    }

    /**
     * Reached from updateText when there is no image URL, and from UpdateEmptyStateRunnable when a
     * download fails, so item may still have an image URL here.
     */
    protected final void updateEmptyState() {
        if (gradientView != null) {
            gradientView.setVisibility(View.GONE);
        }

        // Service sections show the account color and a text line instead of content;
        // getServiceConfig must return an account for the feed id.
        if (section.feedSection.state.isServiceSection) {
            SocialAccount account = FlipboardManager.instance.getServiceConfig(String.valueOf(section.feedSection.getFeedId()));
            if (account.sectionLabel != null) {
                // sectionLabel must be hex color digits without the "#"; Color.parseColor throws
                // IllegalArgumentException otherwise.
                backgroundColor = Color.parseColor("#" + account.sectionLabel);
            } else {
                backgroundColor = getResources().getColor(R.color.no_content_tile_background);
            }
            imageView.setBackgroundColor(backgroundColor);
            String headerUrl = account.getResolvedHeaderUrl();
            if (headerUrl != null) {
                messageView.setText(headerUrl);
            } else {
                messageView.setText(getContext().getString(R.string.toc_sign_in_button_description));
            }

            if (titleView != null) {
                titleView.setText(section.feedSection.getTitle());
            }
        } else if (item == null) {
            imageView.setBackgroundResource(defaultBackground);
            messageView.setTextColorResource(R.color.no_content_tile_text);
            if (titleView != null) {
                titleView.setText(section.feedSection.getTitle());
            }
            // No message appears while a fetch runs or is blocked; otherwise the section's error
            // or a generic no-items text is shown.
            if (section.feedSection.fetching.get() || section.feedSection.isFetchBlocked()) {
                messageView.setText("");
            } else {
                if (section.feedSection.state.errorMessage != null) {
                    messageView.setText(section.feedSection.state.errorMessage);
                } else {
                    messageView.setText(getResources().getString(R.string.toc_no_items_error_msg));
                }
            }
        } else {
            // Assigns a rotating gradient the first time through and keeps it afterwards.
            if (gradientIndex < 0) {
                gradientIndex = getNextGradientIndex();
            }
            imageView.setBackgroundResource(GRADIENT_DRAWABLES[gradientIndex]);
            if (titleView != null) {
                titleView.setText(section.feedSection.getTitle());
            }
            String message = item.getTitleText();
            if (message != null) {
                // URLs are stripped before the title text is shown; a null title hides the message
                // but keeps its space.
                message = FlipUtil.stripUrls(message);
                messageView.setText(message);
                messageView.setVisibility(View.VISIBLE);
            } else {
                messageView.setVisibility(View.INVISIBLE);
            }
            if (bylineView != null) {
                bylineView.setText(section.feedSection.meta.ownerName);
            }

            // Asks the provider to rebind this tile 100 ms later.
            postDelayed(new RebindTileRunnable(this), 100);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawn = true;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // drawn stays false until a draw happens after the visibility change.
        drawn = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the given sizes as they are, whatever the spec mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        imageView.measure(widthMeasureSpec, heightMeasureSpec);
        if (gradientView != null) {
            // The gradient is half the tile's height, for example 200 px on a 400 px tile.
            gradientView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height / 2, MeasureSpec.EXACTLY));
        }

        if (titleView != null) {
            titleView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }

        if (bylineView != null) {
            bylineView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }

        if (messageView != null && titleView != null) {
            // The message gets the height left under the title.
            messageView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height - titleView.getMeasuredHeight(), MeasureSpec.AT_MOST));
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        imageView.layout(0, 0, r - l, b - t);

        if (gradientView != null) {
            // A top gradient covers the upper half; a bottom one starts at mid-height, for example
            // spanning 200 to 400 on a 400 px tile.
            if (isTop) {
                gradientView.layout(0, 0, gradientView.getMeasuredWidth(), gradientView.getMeasuredHeight());
            } else {
                int top = (b - t) / 2;
                gradientView.layout(0, top, gradientView.getMeasuredWidth(), top + gradientView.getMeasuredHeight());
            }
        }

        int messageTop = 0;
        if (titleView != null) {
            int messageLeft;
            int messageRight;
            // In RTL the title is pinned to the right edge; in LTR it starts at the left padding.
            if (AndroidUtil.isRtl()) {
                messageLeft = getWidth() - titleView.getMeasuredWidth();
                messageRight = getWidth();
            } else {
                messageLeft = getPaddingLeft();
                messageRight = messageLeft + titleView.getMeasuredWidth();
            }
            titleView.layout(messageLeft, 0, messageRight, titleView.getMeasuredHeight());
            // The byline sits directly below the title, or at the top when there is no title.
            messageTop = 0 + titleView.getMeasuredHeight();
        }

        if (bylineView != null) {
            final int bylineLeft, bylineRight;
            if (AndroidUtil.isRtl()) {
                bylineLeft = getWidth() - bylineView.getMeasuredWidth();
                bylineRight = (getWidth());
            } else {
                bylineLeft = 0;
                bylineRight = bylineView.getMeasuredWidth();
            }
            bylineView.layout(bylineLeft, messageTop, bylineRight, messageTop + bylineView.getMeasuredHeight());
        }

        // The message is pinned to the bottom edge except in CoverStoryTabletTileView.
        if (!(this instanceof CoverStoryTabletTileView) && messageView != null) {

            int messageLeft = 0, messageRight;
            if (AndroidUtil.isRtl()) {
                messageLeft = getWidth() - messageView.getMeasuredWidth();
                messageRight = (getWidth());
            } else {
                messageRight = messageView.getMeasuredWidth();
            }
            messageView.layout(messageLeft, (b - t) - messageView.getMeasuredHeight(), messageRight, b - t);
        }

        if (borderView != null) {
            borderView.layout(0, 0, r - l, b - t);
        }
    }

    @Override
    public void onSourceReady(FLBitmap bitmap) {
        // A finished image makes the provider rebind the tile.
        section.rebindTile(this);
    }

    @Override
    public final void onStateChanged(DownloadState state) {
        switch (state) {
            case NotFound: // Not found and failed will put us in an empty state.
            case Failed:
            case Timeout:
                // Failure states switch the tile to its empty state on the main thread; all other
                // states are ignored.
                FlipboardManager.instance.postToMainThread(new UpdateEmptyStateRunnable(this));
                break;
        }
    }

    @Override
    public final void onPageOffsetChange(boolean visibleIn, int positionIn) {
        position = positionIn;
        visible = visibleIn;

        // On entering range, the image is set only on the first entry after a clear, but every
        // offset is passed on to the image view.
        if (isVisibleRange(visibleIn, positionIn)) {
            if (cleared) {
                cleared = false;
                if (item != null && item.getImageUrl() != null) {
                    imageView.setImage(item);
                }
            }
            imageView.onPageOffsetChange(visibleIn, positionIn);
        } else {
            // Leaving range clears only once, until the tile comes back into range.
            if (cleared) {
                return;
            }

            cleared = true;

            FlipboardManager.logUIThreadCheck("TileView:doClear");

            // Detaches the old image view so its callbacks stop reaching this tile, then moves the
            // gradient and background onto a new one.
            imageView.setListener(null);
            imageView.removeView(gradientView);
            Drawable drawable = imageView.getBackground();
            removeView(imageView);
            imageView = new FLImageView(getContext(), imageView);
            imageView.setBusyBottomRight(false);
            imageView.setFade(true);
            imageView.setBackgroundDrawable(drawable);
            imageView.setListener(this);
            imageView.addView(gradientView);
            // Index 0 keeps the image view beneath the text and border, since children draw in
            // index order.
            addView(imageView, 0);
        }
    }

    private static boolean isVisibleRange(boolean visible, int positionIn) {
        // In range means visible and within two positions of the current one, and position 0
        // always counts. For example, (true, -2) and (false, 0) are in range, while (false, 1) and
        // (true, 3) are not.
        return (visible && positionIn >= -2 && positionIn <= 2) || positionIn == 0;
    }
}
