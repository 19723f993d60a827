/*
 * Shows a section teaser. It picks the best-scoring image item from the first entries of a Section
 * and shows that image, the section title, a line of source names and the item's text, then binds
 * the attribution view. While attached, the view observes its section. On END_UPDATE it posts a
 * task to the main thread, and attaching calls updateSection directly. onMeasure and onLayout
 * stack a top group of text views down from the top padding and a bottom group up from the bottom
 * padding, then give the image whatever height layoutMode leaves it.
 */
package flipboard.gui.item;

import android.graphics.Color;
import android.graphics.PorterDuff;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextView;
import flipboard.gui.ScaleMode;
import flipboard.gui.SocialProvenanceFormatter;
import flipboard.gui.section.AttributionSimple;
import flipboard.model.FeedItem;
import flipboard.model.Picture;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.SectionEvent;
import flipboard.util.AndroidUtil;
import flipboard.util.Observer;

import java.util.HashSet;
import java.util.List;

public class InterstitialView extends ViewGroup implements ItemBinder, Observer {

    private FeedItem item;
    public AttributionSimple attribution;
    public FLTextView sectionTitleView;
    private FLTextView featuringView;
    private FLTextView franchiseTitleView;
    public FLTextView itemTitleView;
    private FLImageView imageView;
    private ImageView logoView;
    public View dividerBottom;
    private ImageView arrowView;
    /**
     * Background and text colours are read from resources in onFinishInflate and stay zero until
     * then; accentTextColor reads the same resource as darkTextColor.
     */
    private int darkBackgroundColor;
    public int lightBackgroundColor;
    public int darkTextColor;
    public int lightTextColor;
    public int separatorColor;
    public int accentTextColor;
    /**
     * Screen width times screen height in pixels, used by scoreImage as the cap on any one image's
     * score.
     */
    private int maxImageArea;
    private SocialProvenanceFormatter itemTextBuilder;
    public int dividerColor;
    /**
     * The InterstitialTheme applied, once themeApplied is set.
     */
    public int theme;
    public boolean themeApplied;
    /**
     * Picks how much height onMeasure reserves around the image and whether onLayout starts the
     * image at the top edge.
     */
    public int layoutMode = LayoutMode.DEFAULT;
    public boolean updating = false;
    /**
     * Must be set before the view is attached for onAttachedToWindow to register the observer and
     * fill the view; detach unregisters from whatever this field holds at that time.
     */
    public Section section;

    /**
     * Only END_UPDATE is acted on. The instance is cast to Section, so this observer must only be
     * registered with sections. The refresh is posted to the main thread with this view, the event
     * argument and the section, so view work stays on the main thread whichever thread delivers
     * the event.
     */
    @Override
    public final void onChanged(Object instance, Object state, Object arg) {
        Section section = (Section) instance;
        if ((SectionEvent) state == SectionEvent.END_UPDATE) {
            FlipboardManager.instance.postToMainThread(new UpdateSectionTask(this, arg, section));
        }
    }

    /**
     * Each constructor creates the formatter that updateSection uses to build the source-name
     * line.
     */
    public InterstitialView(Context context) {
        super(context);
        itemTextBuilder = new SocialProvenanceFormatter(context);
    }

    public InterstitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemTextBuilder = new SocialProvenanceFormatter(context);
    }

    public InterstitialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemTextBuilder = new SocialProvenanceFormatter(context);
    }

    @Override
    protected void onFinishInflate() {
        // Every child looked up here is dereferenced by onMeasure, onLayout or updateSection, so
        // the inflated layout must supply each of these ids.
        imageView = (FLImageView) findViewById(R.id.image);
        logoView = (ImageView) findViewById(R.id.logo);
        sectionTitleView = (FLTextView) findViewById(R.id.section_title);
        featuringView = (FLTextView) findViewById(R.id.featuring);
        franchiseTitleView = (FLTextView) findViewById(R.id.franchise_title);
        itemTitleView = (FLTextView) findViewById(R.id.item_title);
        dividerBottom = findViewById(R.id.divider_bottom);
        attribution = (AttributionSimple) findViewById(R.id.attribution);
        arrowView = (ImageView) findViewById(R.id.arrow);

        Resources res = getResources();
        darkBackgroundColor = res.getColor(R.color.interstitial_background_dark);
        lightBackgroundColor = res.getColor(R.color.interstitial_background_light);
        darkTextColor = res.getColor(R.color.interstitial_text_dark);
        lightTextColor = res.getColor(R.color.interstitial_text_light);
        separatorColor = res.getColor(R.color.separator_inverted);
        dividerColor = res.getColor(R.color.separator);
        accentTextColor = res.getColor(R.color.interstitial_text_dark);

        maxImageArea = AndroidUtil.getScreenWidth() * AndroidUtil.getScreenHeight();
    }

    /**
     * Draws the logo in white (over a dark background) or in its own colours.
     */
    public final void setLogoInverted(boolean inverted) {
        if (logoView != null) {
            if (inverted) {
                logoView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            } else {
                logoView.clearColorFilter();
            }
        }
    }

    @Override
    public FeedItem getItem() {
        return item;
    }

    @Override
    public final void bindItem(Section section, FeedItem item) {

    }

    /**
     * measureChild, layoutChild and layoutChildBottomUp all cast child params to
     * MarginLayoutParams, so these four overrides make every child carry them; default params fill
     * the parent.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        // the logo shares its row with the featuring text, so its height is not counted
        measureChild(logoView, widthMeasureSpec, heightMeasureSpec, 0, false);
        // The top group sums featuring, franchise title and section title. Each call passes the
        // height used so far as an offset, so later children are measured against the space that
        // is left.
        int topHeight = measureChild(featuringView, widthMeasureSpec, heightMeasureSpec, 0, false) + 0;
        topHeight += measureChild(franchiseTitleView, widthMeasureSpec, heightMeasureSpec, topHeight + 0, false);
        topHeight += measureChild(sectionTitleView, widthMeasureSpec, heightMeasureSpec, topHeight + 0, false);

        // The bottom group continues the offset from the top group, so its children see only what
        // the top group left; GONE children add 0.
        int bottomHeight = measureChild(attribution, widthMeasureSpec, heightMeasureSpec, topHeight + 0, false) + 0;
        bottomHeight += measureChild(itemTitleView, widthMeasureSpec, heightMeasureSpec, topHeight + bottomHeight, false);
        bottomHeight += measureChild(arrowView, widthMeasureSpec, heightMeasureSpec, topHeight + bottomHeight, false);
        bottomHeight += measureChild(dividerBottom, widthMeasureSpec, heightMeasureSpec, topHeight + bottomHeight, false);

        int imageHeight = 0;

        // layoutMode indexes LayoutModeSwitchMap.cases starting at 1. Case 1 keeps the image clear
        // of both text groups, case 2 only of the top group, and any other case leaves imageHeight
        // at 0 so the image may take the whole height.
        switch (LayoutModeSwitchMap.cases[layoutMode - 1]) {
            case 1:
                imageHeight = topHeight + bottomHeight;
                break;
            case 2:
                imageHeight = topHeight;
                break;
            default:
                break;
        }

        // With fillHeight true, padding and margins are dropped, so the image is measured against
        // the full width and the full height minus imageHeight; onLayout then places it from x 0
        // to the full width.
        measureChild(imageView, widthMeasureSpec, heightMeasureSpec, imageHeight, true);
    }

    /**
     * Measures one child against the parent spec reduced by padding, the child's margins and
     * heightOffset, and returns the vertical space it takes including margins, or 0 when GONE.
     * Example: offset 100, top plus bottom padding 20 and margins 4 and 6 on a 1000 px spec leave
     * a limit of 870; a child that measures 50 returns 60.
     */
    private int measureChild(View child, int widthMeasureSpec, int heightMeasureSpec, int heightOffset, boolean fillHeight) {
        if (child.getVisibility() != GONE) {
            final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int horizontalPadding = 0;
            if (!fillHeight) {
                horizontalPadding = getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin;
            }
            int verticalPadding = 0;
            if (!fillHeight) {
                verticalPadding = getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin;
            }
            horizontalPadding += 0;
            child.measure(getChildMeasureSpec(widthMeasureSpec, horizontalPadding, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, verticalPadding + heightOffset, lp.height));
            return lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
        }
        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are placed inside the padding, except the image, which onLayout spans across
        // the full width.
        int offsetLeft = this.getPaddingLeft();
        int w = right - left;
        int viewWidth = w - offsetLeft - getPaddingRight();
        int offsetTop = this.getPaddingTop();
        // The logo's returned bottom is discarded, so the featuring text starts on the same row,
        // aligned right.
        layoutChild(logoView, viewWidth, offsetLeft, offsetTop, Gravity.LEFT);
        offsetTop = layoutChild(featuringView, viewWidth, offsetLeft, offsetTop, Gravity.RIGHT);
        offsetTop = layoutChild(franchiseTitleView, viewWidth, offsetLeft, offsetTop, Gravity.RIGHT);
        // imageTop becomes the bottom of the section title, which is the bottom of the whole top
        // group.
        int imageTop = layoutChild(sectionTitleView, viewWidth, offsetLeft, offsetTop, Gravity.LEFT);

        // The bottom group is placed upward from the bottom padding: arrow and divider centred,
        // then attribution and item title left-aligned above them.
        int offsetBottom = bottom - top - getPaddingBottom();
        offsetBottom = layoutChildBottomUp(arrowView, viewWidth, offsetLeft, offsetBottom, true);
        offsetBottom = layoutChildBottomUp(dividerBottom, viewWidth, offsetLeft, offsetBottom, true);
        offsetBottom = layoutChildBottomUp(attribution, viewWidth, offsetLeft, offsetBottom, false);
        layoutChildBottomUp(itemTitleView, viewWidth, offsetLeft, offsetBottom, false);

        // In DEFAULT mode the image starts at the very top, under the top group, instead of below
        // it.
        if (layoutMode == LayoutMode.DEFAULT) {
            imageTop = 0;
        }

        int imageHeight = imageView.getMeasuredHeight();

        // The image uses its measured height, so how far it reaches under the bottom group depends
        // on the height onMeasure reserved.
        imageView.layout(0, imageTop,
                w,
                imageTop + imageHeight);
    }

    /**
     * Places a child below offsetTop after its top margin and returns the y just past its bottom
     * margin, or offsetTop unchanged when GONE. RIGHT aligns inside rightMargin, CENTER_HORIZONTAL
     * ignores margins, and anything else uses leftMargin. Example: offsetTop 10, topMargin 4,
     * height 30 and bottomMargin 6 lay it from 14 to 44 and return 50.
     */
    private static int layoutChild(View child, int parentWidth, int offsetLeft, int offsetTop, int gravity) {
        if (child.getVisibility() == GONE) {
            return offsetTop;
        }

        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int width = child.getMeasuredWidth();

        int childLeft;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.RIGHT:
                childLeft = offsetLeft + parentWidth - width - lp.rightMargin;
                break;
            case Gravity.CENTER_HORIZONTAL:
                childLeft = offsetLeft + (parentWidth - width) / 2;
                break;
            default:
                childLeft = offsetLeft + lp.leftMargin;
                break;
        }

        int childTop = offsetTop + lp.topMargin;
        int height = child.getMeasuredHeight();

        child.layout(childLeft, childTop,
                childLeft + width,
                childTop + height);

        return childTop + height + lp.bottomMargin;
    }

    /**
     * Works like layoutChild in reverse. The child's bottom sits bottomMargin above offsetBottom,
     * and the return value is its top minus topMargin, which becomes the next child's bottom line.
     * Example: offsetBottom 500, bottomMargin 8, height 40 and topMargin 2 give 452 to 492 and
     * return 450.
     */
    private static int layoutChildBottomUp(View child, int parentWidth, int offsetLeft, int offsetBottom, boolean centerHorizontally) {
        if (child.getVisibility() == GONE) {
            return offsetBottom;
        }
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int childBottom = offsetBottom - lp.bottomMargin;
        int childTop = childBottom - child.getMeasuredHeight();

        int childLeft;
        if (centerHorizontally) {
            childLeft = offsetLeft + (parentWidth - child.getMeasuredWidth()) / 2;
        } else {
            childLeft = offsetLeft + lp.leftMargin;
        }

        child.layout(childLeft, childTop,
                childLeft + child.getMeasuredWidth(),
                childBottom);
        return childTop - lp.topMargin;
    }

    @Override
    protected void onAttachedToWindow() {
        // Observation is tied to window attachment. updateSection fills the views at once instead
        // of waiting for the next END_UPDATE.
        super.onAttachedToWindow();
        if (section != null) {
            section.addObserver(this);
            updateSection(section);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (section != null) {
            section.removeObserver(this);
        }
    }

    /**
     * A null section does nothing. A null item list posts a delayed UpdateItemTask under the
     * InterstitialView:updateItem tag, and an empty list leaves the views as they are.
     */
    final void updateSection(Section section) {
        if (section == null) {
            return;
        }

        List<FeedItem> items = section.items;
        FeedItem firstItem = null;
        if (items == null) {
            FlipboardManager.instance.postWithDelay("InterstitialView:updateItem",
                    new UpdateItemTask(this, section));
        } else if (!items.isEmpty()) {
            // Scans at most 20 candidates, counting each album member of a group item separately.
            // Strict greater-than means ties keep the earlier item. maxScore starts at -1 and
            // items without a usable image score -1, so they never win.
            int maxScore = -1;
            FeedItem maxScoreItem = null;
            int scanned = 0;
            final int MAX_ITEMS_SCANNED = 20;
            for (FeedItem item : items) {
                if (scanned >= MAX_ITEMS_SCANNED) {
                    break;
                }
                if (item.isGroup()) {
                    for (FeedItem groupItem : item.albumItems) {
                        if (scanned >= MAX_ITEMS_SCANNED) {
                            break;
                        }
                        int score = scoreImage(groupItem, scanned);
                        if (score > maxScore) {
                            maxScore = score;
                            maxScoreItem = groupItem;
                        }
                        scanned++;
                    }
                } else {
                    int score = scoreImage(item, scanned);
                    if (score > maxScore) {
                        maxScore = score;
                        maxScoreItem = item;
                    }
                    scanned++;
                }
            }
            // With no scoring candidate, the first list entry is shown, even if it is a group or
            // has no image.
            if (maxScoreItem == null) {
                firstItem = items.get(0);
            } else {
                firstItem = maxScoreItem;
            }

            setTag(firstItem);

            item = firstItem;

            // Only a nocrop tag changes the image alignment here. The view is sized from the
            // picture's width and height before the item is set.
            if (firstItem != null && firstItem.hasDisplayableImage()) {
                Picture image = firstItem.findImage();
                if (image != null) {
                    if (image.tags != null && image.tags.contains("nocrop")) {
                        imageView.setAlign(ScaleMode.FIT);
                    }
                    imageView.setSize(image.width, image.height);
                    imageView.setImage(firstItem);
                }
                imageView.setVisibility(VISIBLE);
            } else {
                imageView.setVisibility(GONE);
            }

            FLTextView textView;
            textView = franchiseTitleView;
            SocialProvenanceFormatter builder = itemTextBuilder;
            String str;
            // Source names are appended by the formatter across the list, group members included,
            // with one HashSet shared by every call. The first call that returns true ends the
            // scan, and the done flag carries that out of the inner album loop.
            if (items != null && items.size() != 0) {
                StringBuilder stringBuilder = new StringBuilder();
                HashSet<String> sourceNames = new HashSet<>();
                boolean done = false;
                for (FeedItem item : items) {
                    if (item.isGroup()) {
                        for (FeedItem juice : item.albumItems) {
                            if (builder.appendSourceName(juice, stringBuilder, sourceNames)) {
                                done = true;
                                break;
                            }
                        }
                    } else if (builder.appendSourceName(item, stringBuilder, sourceNames)) {
                        done = true;
                    }
                    if (done) {
                        break;
                    }
                }
                str = stringBuilder.toString();
            } else {
                str = "";
            }
            textView.setText(str);
            sectionTitleView.setText(section.getTitle());

            // An item without plain text hides both the title and the bottom divider, so
            // measureChild and layoutChildBottomUp skip them and the bottom group shrinks.
            String plainText = firstItem != null ? firstItem.getPlainText() : null;
            if (plainText != null && plainText.length() > 0) {
                itemTitleView.setText(plainText);
                itemTitleView.setVisibility(VISIBLE);
                dividerBottom.setVisibility(VISIBLE);
            } else {
                itemTitleView.setVisibility(GONE);
                dividerBottom.setVisibility(GONE);
            }
            attribution.bindItem(section, firstItem);
        }
    }

    /**
     * Returns -1 for an item that is stale, has failed loads, has no displayable image or whose
     * image is a graphic. The first scanned candidate scores 0. Otherwise the score is the image
     * area capped at maxImageArea: scanned stays below 20 here, so scanned / 20 truncates to 0 and
     * the factor is 1. An image whose area() is 480000 scores 480000, or 240000 if it is no-crop.
     */
    private int scoreImage(FeedItem item, int scanned) {
        int maxScore = 0;
        boolean hasImage = !item.stale && item.failedLoads <= 0 && item.hasImage() && item.hasDisplayableImage();
        if (hasImage && !item.findImage().isGraphic()) {
            hasImage = true;
        } else {
            hasImage = false;
        }
        if (!hasImage) {
            return -1;
        } else if (scanned == 0) {
            return maxScore;
        } else {
            Picture image = item.findImage();
            int score = Math.min(maxImageArea, image.area()) * (1 - scanned / 20);
            if (image.isNoCrop()) {
                return score / 2;
            }
            return score;
        }
    }
}
