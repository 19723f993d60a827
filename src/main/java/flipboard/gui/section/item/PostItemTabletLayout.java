/*
 * The caller runs bindViews once, then bindItem fills title, excerpt, image and attribution from a
 * FeedItem and decides whether a flip-it button shows. Each onMeasure chooses the mode from the
 * frame size and image shape, and sizes the children, with height counting down as each one takes
 * its share. onLayout then places them top to bottom using those measured sizes and the fullScreen
 * flag set while measuring. onPageOffsetChange loads the images when the page comes on screen and
 * swaps in a fresh image view when it leaves.
 */
package flipboard.gui.section.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.gui.FLImageViewGroup;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.SearchModeConstants;
import flipboard.gui.section.Attribution;
import flipboard.model.FeedItem;
import flipboard.model.Picture;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;

import java.util.List;

/**
 * Measures and lays out one tablet post inside the parent view. onMeasure picks a TabletLayoutMode and
 * onLayout places the children by that mode, so onLayout relies on onMeasure having run first.
 */
public final class PostItemTabletLayout implements PostItemLayout {
    private final ViewGroup parent;
    private final Context context;

    /**
     * A TabletLayoutMode value picked in onMeasure; getLayoutMode returns it.
     */
    int layoutMode;
    FLStaticTextView title;
    FLStaticTextView excerpt;
    FLImageViewGroup image;
    FLLabelTextView topStory;
    View flipItButton;
    Attribution attribution;
    private boolean hasPostImage;
    View gradient;
    View gradientTopHalf;
    private boolean wrapImage;
    FLLabelTextView postImageAttribution;
    /**
     * Gap between stacked children, item_space_mini in pixels.
     */
    private int spacing;

    boolean showFlipIt;
    /**
     * When set, onMeasure always picks FULL_BLEED.
     */
    private boolean inverted;
    private boolean dimmed = false;
    /**
     * Set by onMeasure when a full-bleed post covers the whole screen. Text then sits below the
     * image instead of over it.
     */
    private boolean fullScreen = false;

    FeedItem item;
    Section section;
    /**
     * True only after bindItem saw a displayable image; onPageOffsetChange does nothing without
     * it.
     */
    private boolean hasMedia;
    /**
     * True means the images are not bound yet, so the next on-screen offset binds them.
     */
    private boolean imageAttached = true;
    private ViewGroup.LayoutParams imageLayoutParams;
    private Drawable imageBackground;

    public PostItemTabletLayout(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
        spacing = context.getResources().getDimensionPixelSize(R.dimen.item_space_mini);
    }

    @Override
    public final void bindViews() {
        title = (FLStaticTextView) parent.findViewById(R.id.title);
        excerpt = (FLStaticTextView) parent.findViewById(R.id.excerpt);
        image = (FLImageViewGroup) parent.findViewById(R.id.image);
        // The layout params and background are saved so onPageOffsetChange can rebuild the image
        // view with the same look.
        imageLayoutParams = image.getLayoutParams();
        imageBackground = image.getBackground();
        gradient = parent.findViewById(R.id.gradient);
        gradientTopHalf = parent.findViewById(R.id.gradient_top_half);
        topStory = (FLLabelTextView) parent.findViewById(R.id.topstory);
        postImageAttribution = (FLLabelTextView) parent.findViewById(R.id.post_image_attribution);
        // The attribution is inflated here rather than taken from the layout, and is appended as
        // the parent's last child.
        attribution = (Attribution) View.inflate(context, R.layout.attribution_item, null);
        parent.addView(attribution);
    }

    @Override public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    @Override public void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
    }

    @Override
    public void bindItem(Section section, FeedItem item) {
        this.item = item;
        this.section = section;
        String text;

        text = item.getPlainText();
        if (text != null) {
            title.setText(text);
        } else {
            // INVISIBLE rather than GONE; onMeasure then skips measuring the title because it
            // checks for VISIBLE.
            title.setVisibility(View.INVISIBLE);
        }
        // Flip-it shows only for repostable items while no promotion is pending.
        showFlipIt = item.canRepost && !FlipboardManager.instance.shouldShowPromotion();

        text = item.getExcerpt();
        if (text == null) {
            // With no excerpt, the primary item's date string stands in.
            text = item.getPrimaryItem().getDateString();
        }
        if (text != null) {
            String site = item.getDomain();
            if (site != null) {
                section.getItems();
                // When every item of the section comes from one service, the domain is dropped as
                // it adds nothing.
                if (section.allSameService) {
                    site = null;
                }
            }

            String service = item.sourceType;
            if (service != null) {
                // Example: site "S" with service "T" gives "S / T", and the line becomes "S / T •
                // text".
                site = site == null ? service : site + " / " + service;
            }
            if (site != null) {
                text = site + " \u2022 " + text;
            }

            excerpt.setTextWithCommentary(text, item.commentaryText);
        }
        else {
            excerpt.setVisibility(View.INVISIBLE);
        }

        if (item.hasDisplayableImage()) {
            hasMedia = true;

            if (item.summary != null) {
                // The item's summary doubles as the image credit, shown upper-cased.
                hasPostImage = true;
                postImageAttribution.setText(item.summary.toUpperCase());
                postImageAttribution.setVisibility(View.VISIBLE);
            }

            // At most four pictures are handed to the image group.
            List<Picture> images = item.getImages(4);
            if (images.size() > 0) {
                image.setImages(images);
            }
        } else {
            image.setVisibility(View.GONE);
        }

        attribution.bindItem(section, item);
    }

    @Override
    public final int getLayoutMode() {
        return layoutMode;
    }

    @Override
    public FeedItem getItem() {
        return item;
    }

    @Override
    public int getPageIndex() {
        return 0;
    }

    @Override
    public void onPageChanged(int index) {
    }

    @Override
    public int getExtraHeight() {
        return 0;
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        // imgW and imgH feed the TOP_IMAGE check and the SMALL_IMAGE sizing below.
        Picture picture = item.findImage();
        int imgW = picture != null ? picture.width : 0;
        int imgH = picture != null ? picture.height : 0;

        int fullWidth = MeasureSpec.getSize(widthSpec);
        int fullHeight = MeasureSpec.getSize(heightSpec);
        // width and height are the padded content box; innerHeight keeps the full padded height
        // while height shrinks as children are measured.
        int width = fullWidth - parent.getPaddingLeft() - parent.getPaddingRight();
        int innerHeight = fullHeight - parent.getPaddingTop() - parent.getPaddingBottom();
        int height = innerHeight;

        // dpW and dpH are the box in density-independent units, used only for the title size
        // thresholds.
        float density = context.getResources().getDisplayMetrics().density;
        float dpW = width, dpH = height;
        if (density > 0) {
            dpW /= density;
            dpH /= density;
        }

        int mode;
        if (inverted) {
            attribution.setInverted(true);
            mode = TabletLayoutMode.FULL_BLEED;
        } else if (this.image.getVisibility() != View.VISIBLE) {
            mode = TabletLayoutMode.NO_IMAGE;
        } else if (width == 0 || height == 0) {
            mode = TabletLayoutMode.NO_IMAGE;
        } else {
            float frameRatio = (float) width / (float) height;
            mode = TabletLayoutMode.SMALL_IMAGE;
            Picture image2 = item.findImage();
            int imageWidth = image2 != null ? image2.width : 0;
            int imageHeight = image2 != null ? image2.height : 0;
            if (imageWidth == 0 || imageHeight == 0) {
                mode = TabletLayoutMode.NO_IMAGE;
            } else {
                // extraSpace is the height in dp left over once the image is scaled to the full
                // frame width. Example: a 600x800 px frame at density 2 with a 1200x600 image
                // gives an image height of 300 px and extraSpace (800-300)/2 = 250, above 240. The
                // image is also wider than tall and wider than 200 px, so TOP_IMAGE is chosen.
                int extraSpace = (int) ((height - (width * ((float) imageHeight / (float) imageWidth))) / context.getResources().getDisplayMetrics().density);

                if (extraSpace > 240 && imageWidth > imageHeight && imageWidth > (width / 3)) {
                    mode = TabletLayoutMode.TOP_IMAGE;
                    if (item.isCurrent) {
                        if (item.cacheId != null) {
                            // cacheId supplies the top-story label text when present.
                            topStory.setText(item.cacheId);
                        }
                        topStory.setVisibility(View.VISIBLE);
                    }
                } else {
                    float imageRatio = (float) imageWidth / (float) imageHeight;
                    // SIDE_IMAGE is chosen when the frame is more than twice as wide, relative to
                    // its height, as the image. Example: a 900x300 frame (ratio 3) with a square
                    // image (ratio 1) gives 3, which is above 2.
                    if (imageRatio > 0 && frameRatio / imageRatio > 2) {
                        mode = TabletLayoutMode.SIDE_IMAGE;
                        gradientTopHalf.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        layoutMode = mode;

        // A full-bleed post at least as large as the screen counts as full screen. Its attribution
        // goes back to dark text because it sits below the image.
        if (fullWidth >= AndroidUtil.getScreenWidth() && fullHeight >= AndroidUtil.getScreenHeight() && layoutMode == TabletLayoutMode.FULL_BLEED) {
            fullScreen = true;
            attribution.setInverted(false);
        }

        int titleLength = item.title2 != null ? item.title2.length() : 0;
        // Title size follows dp size and title2 length. A 600x300 dp box with a 40-character title
        // gets the large size; a box under 300 dp wide, under 271 dp high, or a title over 100
        // characters gets the small size.
        boolean largeTitle = dpW > 500 && dpH > 271 && titleLength < 60;
        boolean normalTitle = !(dpW < 300 || dpH < 271 || titleLength > 100);
        if (normalTitle) {
            if (largeTitle) {
                title.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.section_post_title_large));
            } else {
                title.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.section_post_title_normal));
            }
        } else {
            title.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.section_post_title_small));
        }

        if (topStory.getVisibility() == View.VISIBLE) {
            topStory.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            // The top-story label takes its height plus one spacing off the top.
            height = Math.max(0,
                    height - this.topStory.getMeasuredHeight() - spacing);
        }

        int imageMode = wrapImage ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY;
        // TOP_IMAGE gets the full width and at most 3/5 of innerHeight. For example, innerHeight
        // 800 caps the image at 480, and the credit under it comes off the remaining height first.
        if (imgW > 0 && layoutMode == TabletLayoutMode.TOP_IMAGE) {
            if (hasPostImage) {
                postImageAttribution.measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height / 2, MeasureSpec.AT_MOST));
                height = Math.max(0, height - postImageAttribution.getMeasuredHeight());
            }
            image.measure(
                    MeasureSpec.makeMeasureSpec(width, imageMode),
                    MeasureSpec.makeMeasureSpec(innerHeight * 3 / 5, MeasureSpec.AT_MOST));
            height = Math.max(0, height - this.image.getMeasuredHeight() - spacing);
        }

        int titleWidth = width;
        if (layoutMode == TabletLayoutMode.SIDE_IMAGE) {
            if (hasPostImage) {
                // The credit is measured once to learn its height, so the image can fill
                // innerHeight minus it. It is then measured again to the image's actual width.
                postImageAttribution.measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height / 2, MeasureSpec.AT_MOST));
            }
            image.measure(
                    MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(innerHeight - postImageAttribution.getMeasuredHeight(), MeasureSpec.EXACTLY));
            gradientTopHalf.measure(
                    MeasureSpec.makeMeasureSpec(image.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(image.getMeasuredHeight(), MeasureSpec.EXACTLY));
            if (hasPostImage) {
                postImageAttribution.measure(
                        MeasureSpec.makeMeasureSpec(image.getMeasuredWidth(), MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(postImageAttribution.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
            // The title takes what is left beside the image after one spacing.
            titleWidth = width - (image.getMeasuredWidth() + spacing);
        }

        if (fullScreen) {
            // In full screen the text column is the left half.
            titleWidth = width / 2;
        }
        int attributionWidth = titleWidth;
        if (showFlipIt) {
            // The white button is used where it sits over the image; the gray one is used on plain
            // background.
            if (!fullScreen && (layoutMode == TabletLayoutMode.FULL_BLEED || layoutMode == TabletLayoutMode.SIDE_IMAGE)) {
                flipItButton = parent.findViewById(R.id.flip_it_button_white);
            } else {
                flipItButton = parent.findViewById(R.id.flip_it_button_gray);
            }
            if (flipItButton != null) {
                flipItButton.measure(
                        MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                int developerButtonWidth = flipItButton.getMeasuredWidth();
                if (layoutMode == TabletLayoutMode.FULL_BLEED) {
                    // Only in FULL_BLEED does the button share the attribution's row, so only
                    // there is the attribution narrowed.
                    attributionWidth = titleWidth - developerButtonWidth;
                }
                titleWidth -= developerButtonWidth;
            }
        }

        if (layoutMode == TabletLayoutMode.FULL_BLEED) {
            int contentHeight = MeasureSpec.getSize(heightSpec) * 4 / 5; // Images in tablet post view only take up 4/5 of the frame
            int contentHeightWithExcerpt = 0;

            // In full screen the credit goes beside the text, limited to the right half minus
            // spacing. Otherwise it comes off the image's height budget.
            if (hasPostImage) {
                if (fullScreen) {
                    int maxWidth = (width / 2) - spacing;
                    postImageAttribution.measure(
                            MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST));
                } else {
                    postImageAttribution.measure(
                            MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST));
                    contentHeightWithExcerpt += postImageAttribution.getMeasuredHeight() + spacing;
                }
            }

            // The full-bleed image spans the whole spec width, ignoring padding.
            image.measure(
                    MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthSpec), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight - contentHeightWithExcerpt, MeasureSpec.AT_MOST));
            int imageBottom = contentHeightWithExcerpt + image.getMeasuredHeight();
            if (fullScreen) {
                // contentHeight becomes the room left for text: below the image in full screen, or
                // overlaid on the image from the top padding down to one spacing above its bottom.
                contentHeight = fullHeight - imageBottom;
            } else {
                contentHeight = Math.max(0, imageBottom - parent.getPaddingTop() - spacing);
            }
            if (attribution.getVisibility() == View.VISIBLE) {
                attribution.measure(
                        MeasureSpec.makeMeasureSpec(attributionWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST));
                contentHeight = Math.max(0, contentHeight - attribution.getMeasuredHeight());
            }
            if (title.getVisibility() == View.VISIBLE) {
                title.measure(
                        MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST));
                contentHeight = Math.max(0, contentHeight - title.getMeasuredHeight());
            }
            if (!fullScreen) {
                // The gradient behind the overlaid text is as tall as attribution plus title plus
                // six spacings, and as wide as the image.
                int gradientHeight = attribution.getMeasuredHeight() + title.getMeasuredHeight() + spacing * 6;
                gradient.measure(
                        MeasureSpec.makeMeasureSpec(
                                image.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(gradientHeight, MeasureSpec.EXACTLY));
            }
            // What remains under the image, less one spacing, is left for the excerpt.
            height = fullHeight - imageBottom - spacing;
        } else {
            if (attribution != null && attribution.getVisibility() != View.GONE) {
                attribution.measure(
                        MeasureSpec.makeMeasureSpec(attributionWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                height = Math.max(0, height - attribution.getMeasuredHeight());
            }
            if (title.getVisibility() == View.VISIBLE) {
                title.measure(
                        MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                height = Math.max(0, height - title.getMeasuredHeight());
            }
        }

        // Keeps one spacing between the header block and the excerpt or image, matching the y +=
        // spacing in onLayout.
        height = Math.max(0, height - spacing);

        // Mode selection reaches SMALL_IMAGE only after the same findImage call gave a non-zero
        // width and height, so the divisions below have non-zero divisors.
        if (layoutMode == TabletLayoutMode.SMALL_IMAGE) {
            int maxImgWidth = width / 2;
            // The image is at most half the width at its own aspect ratio. Example: width 600 and
            // a 400x300 image give 300x225. If only 150 is left, the width becomes 150*400/300 =
            // 200.
            int maxImgHeight = maxImgWidth * imgH / imgW;

            if (maxImgHeight > height) {
                maxImgWidth = height * imgW / imgH;
                if (maxImgWidth > 120) {
                    int imgAllottedHeight = height;
                    if (hasPostImage) {
                        postImageAttribution.measure(
                                MeasureSpec.makeMeasureSpec(maxImgWidth, MeasureSpec.AT_MOST),
                                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                        imgAllottedHeight -= postImageAttribution.getMeasuredHeight();
                    }
                    image.measure(
                            MeasureSpec.makeMeasureSpec(maxImgWidth, imageMode),
                            MeasureSpec.makeMeasureSpec(imgAllottedHeight, imageMode));
                } else {
                    // When fitting the height would leave the image 120 px wide or less, it is
                    // measured 0x0 and effectively hidden.
                    image.measure(
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
                }
            } else {
                if (hasPostImage) {
                    postImageAttribution.measure(
                            MeasureSpec.makeMeasureSpec(maxImgWidth, MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(maxImgHeight, MeasureSpec.AT_MOST));
                }
                image.measure(
                        MeasureSpec.makeMeasureSpec(maxImgWidth, imageMode),
                        MeasureSpec.makeMeasureSpec(
                                hasPostImage ? maxImgHeight - postImageAttribution.getMeasuredHeight() : maxImgHeight,
                                imageMode));
                if (hasPostImage) {
                    // The credit is re-measured to the image's final width so onLayout can
                    // right-align it under the image.
                    postImageAttribution.measure(
                            MeasureSpec.makeMeasureSpec(image.getMeasuredWidth(), MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(maxImgHeight, MeasureSpec.AT_MOST));
                }
            }

            if (excerpt.getVisibility() == View.VISIBLE) {
                int textHeight = image.getMeasuredHeight() + spacing;
                if (hasPostImage) {
                    textHeight += postImageAttribution.getMeasuredHeight();
                }
                // The excerpt wraps around the image: lines beside it use the width left of the
                // image, down to the image's height plus spacing and the credit.
                excerpt.setTextWrap(SearchModeConstants.MODE_ONE, width - image.getMeasuredWidth() - spacing, textHeight);
                excerpt.measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                height = Math.max(0, height - excerpt.getMeasuredHeight());
            }
        } else {
            if (layoutMode == TabletLayoutMode.SIDE_IMAGE) {
                width -= image.getMeasuredWidth() + spacing;
            } else if (fullScreen) {
                height = hasPostImage ? height - postImageAttribution.getMeasuredHeight() : height;
                // The full-bleed image is measured to the whole width, so subtracting half of it
                // plus spacing leaves the excerpt roughly the half the text column doesn't use.
                width -= spacing + image.getMeasuredWidth() / 2;
            }

            if (excerpt.getVisibility() == View.VISIBLE) {
                excerpt.measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }
    }

    @Override
    public void onLayout(int l, int t, int r, int b) {
        int width = r - l;
        int x = parent.getPaddingLeft(), y = parent.getPaddingTop();

        if (topStory.getVisibility() == View.VISIBLE) {
            // The top-story label starts one spacing left of the padding edge.
            topStory.layout(x - spacing, y,
                    x + topStory.getMeasuredWidth() - spacing,
                    y + topStory.getMeasuredHeight());
            y += topStory.getMeasuredHeight() + spacing;
        }

        if (layoutMode == TabletLayoutMode.TOP_IMAGE) {
            image.layout(x, y,
                    x + image.getMeasuredWidth(),
                    y + image.getMeasuredHeight());
            int imageBottom = y + image.getMeasuredHeight();
            if (hasPostImage) {
                // The credit sits right-aligned directly under the image.
                int pictureCredX = x + image.getMeasuredWidth() - this.postImageAttribution.getMeasuredWidth();
                postImageAttribution.layout(pictureCredX, imageBottom,
                        pictureCredX + postImageAttribution.getMeasuredWidth(),
                        imageBottom + postImageAttribution.getMeasuredHeight());
                imageBottom += postImageAttribution.getMeasuredHeight();
            }
            y = imageBottom + spacing;
        }

        if (layoutMode == TabletLayoutMode.FULL_BLEED) {
            image.layout(0, 0, image.getMeasuredWidth(), image.getMeasuredHeight());

            // In full screen, text runs below the image. Example: image 600, title 100,
            // attribution 50 gives attributionY 750, so the title spans 600–700 and the
            // attribution 700–750.
            int attributionY = image.getMeasuredHeight() + title.getMeasuredHeight() + attribution.getMeasuredHeight();

            if (!fullScreen) {
                int gradientY = image.getMeasuredHeight();
                int gradientH = gradient.getMeasuredHeight();
                gradient.setVisibility(View.VISIBLE);
                gradient.layout(0, gradientY - gradientH, image.getMeasuredWidth(), gradientY);
                // Over the image, the attribution's bottom sits one spacing above the image's
                // bottom, with the gradient ending at that bottom behind the text.
                attributionY = gradientY - spacing;
            }

            if (showFlipIt && flipItButton != null) {
                int devBtnX = width - parent.getPaddingRight() - flipItButton.getMeasuredWidth();
                int devBtnY = attributionY - this.title.getMeasuredHeight();
                if (fullScreen) {
                    devBtnX -= devBtnX / 2 + parent.getPaddingRight() + spacing;
                    devBtnY = attributionY - attribution.getMeasuredHeight();
                }
                flipItButton.layout(devBtnX, devBtnY,
                        devBtnX + flipItButton.getMeasuredWidth(),
                        devBtnY + flipItButton.getMeasuredHeight());
            }
            int attributionX = x;
            int attributionTop = attributionY - attribution.getMeasuredHeight();
            attribution.layout(attributionX, attributionTop,
                    attributionX + attribution.getMeasuredWidth(),
                    attributionTop + attribution.getMeasuredHeight());

            if (hasPostImage) {
                int attributionBottomLeft = this.image.getMeasuredWidth() - postImageAttribution.getMeasuredWidth() - spacing;
                int tempAttributionY = attributionTop;
                if (fullScreen) {
                    attributionBottomLeft = Math.max(image.getMeasuredWidth() / 2, attributionBottomLeft);
                    tempAttributionY = image.getMeasuredHeight() + spacing;
                } else {
                    // Over the image, the credit takes the attribution's row on the right, and the
                    // title is pushed up by the credit's height.
                    attributionTop -= postImageAttribution.getMeasuredHeight();
                }
                postImageAttribution.layout(attributionBottomLeft, tempAttributionY,
                        attributionBottomLeft + postImageAttribution.getMeasuredWidth(),
                        tempAttributionY + postImageAttribution.getMeasuredHeight());
            }

            if (title.getVisibility() == View.VISIBLE) {
                int titleX = x;
                int titleY = attributionTop - title.getMeasuredHeight();
                title.layout(titleX, titleY,
                        titleX + title.getMeasuredWidth(),
                        titleY + title.getMeasuredHeight());
                if (fullScreen) {
                    // Black text for full screen, where the title lies on the plain area below the
                    // image; white over the image and gradient.
                    title.setTextColor(parent.getResources().getColor(R.color.black));
                } else {
                    title.setTextColor(parent.getResources().getColor(R.color.white));
                }
            }
            // The excerpt starts below the full-bleed image, whatever the padding.
            y = image.getMeasuredHeight();
        } else {
            if (showFlipIt && flipItButton != null) {
                if (layoutMode == TabletLayoutMode.SIDE_IMAGE) {
                    // In SIDE_IMAGE the button sits inset by spacing at the top right, over the
                    // image.
                    int devBtnX = width - parent.getPaddingRight() - spacing;
                    int devBtnY = y + spacing;
                    flipItButton.layout(devBtnX - flipItButton.getMeasuredWidth(), devBtnY,
                            devBtnX, devBtnY + flipItButton.getMeasuredHeight());
                } else {
                    int devBtnX = width - parent.getPaddingRight() - flipItButton.getMeasuredWidth();
                    int devBtnY = y;
                    flipItButton.layout(devBtnX, devBtnY,
                            devBtnX + flipItButton.getMeasuredWidth(),
                            devBtnY + flipItButton.getMeasuredHeight());
                }
            }

            if (title.getVisibility() == View.VISIBLE) {
                title.layout(x, y,
                        x + title.getMeasuredWidth(),
                        y + title.getMeasuredHeight());
                y += title.getMeasuredHeight();
            }
            attribution.layout(x, y,
                    x + attribution.getMeasuredWidth(),
                    y + attribution.getMeasuredHeight());
            y += attribution.getMeasuredHeight();
            // The bottom gradient only belongs to full bleed, so it is hidden in every other mode.
            gradient.setVisibility(View.INVISIBLE);
        }

        y += spacing;

        if (layoutMode == TabletLayoutMode.SMALL_IMAGE) {
            // The image is right-aligned under the title and attribution. The excerpt, laid out at
            // the left edge, wraps around it through the setTextWrap call made in onMeasure.
            int imgLeft = width - parent.getPaddingRight() - this.image.getMeasuredWidth();
            int imgTop = y;
            this.image.layout(imgLeft, imgTop,
                    imgLeft + image.getMeasuredWidth(),
                    imgTop + image.getMeasuredHeight());
            int pictureCredX = imgLeft + image.getMeasuredWidth() - postImageAttribution.getMeasuredWidth();
            postImageAttribution.layout(pictureCredX, this.image.getMeasuredHeight() + imgTop,
                    pictureCredX + postImageAttribution.getMeasuredWidth(),
                    this.image.getMeasuredHeight() + imgTop + postImageAttribution.getMeasuredHeight());
        } else if (layoutMode == TabletLayoutMode.SIDE_IMAGE) {
            int imgLeft = width - parent.getPaddingRight() - image.getMeasuredWidth();
            // The side image runs from the top padding regardless of the label, title or
            // attribution, with gradientTopHalf laid over exactly the same rectangle.
            int imgTop = parent.getPaddingTop();
            int imgRight = width - parent.getPaddingRight();
            int imgBottom = image.getMeasuredHeight() + parent.getPaddingTop();
            image.layout(imgLeft, imgTop, imgRight, imgBottom);
            gradientTopHalf.layout(imgLeft, imgTop, imgRight, imgBottom);
            int pictureCredX = imgRight - postImageAttribution.getMeasuredWidth();
            postImageAttribution.layout(pictureCredX, imgBottom,
                    pictureCredX + postImageAttribution.getMeasuredWidth(), imgBottom + postImageAttribution.getMeasuredHeight());
        }

        if (excerpt.getVisibility() == View.VISIBLE) {
            int excerptY = y;
            int excerptHeight = excerpt.getMeasuredHeight();
            int excerptX = x;
            if (fullScreen && layoutMode == TabletLayoutMode.FULL_BLEED) {
                // In full screen the excerpt moves to the right half, below the credit when there
                // is one.
                excerptX = x + (width / 2);
                if (hasPostImage) {
                    excerptY += postImageAttribution.getMeasuredHeight() + spacing;
                }
            }
            excerpt.layout(excerptX, excerptY,
                    excerptX + excerpt.getMeasuredWidth(),
                    excerptY + excerptHeight);
            y += excerpt.getMeasuredHeight();
        }
    }
    @Override
    public void onPageOffsetChange(boolean onScreen, int fadeBrightness) {
        FlipboardManager.logUIThreadCheck("PostItemTablet:onPageOffsetChange");
        if (hasMedia) {
            // The first time the page is on screen, the images are bound; later on-screen calls do
            // nothing until the page has left the screen.
            if (AndroidUtil.isOnScreen(onScreen, fadeBrightness)) {
                if (imageAttached) {
                    imageAttached = false;
                    image.bindImages();
                }
            } else {
                if (!imageAttached) {
                    imageAttached = true;
                    // Off screen, the image view is replaced with a new FLImageViewGroup built
                    // from the old one. It is re-added at child index 0 with the saved params and
                    // background, and the field now points to the new view, so the next on-screen
                    // offset binds images again.
                    parent.removeView(image);
                    image = new FLImageViewGroup(this.context, image);
                    image.setBackgroundDrawable(imageBackground);
                    parent.addView(image, 0, imageLayoutParams);
                }
            }
        }
    }

    @Override
    public void scheduleRefresh() {
        // show the curator hint on the flip-it button after a short delay
        FlipboardManager.instance.postDelayedToMain(500L, new CuratorHintRunnable(this));
    }
}
