/*
 * Sizes and places one feed post (title, excerpt, picture, picture caption and an attribution bar)
 * inside a supplied container, choosing among several layout modes. bindViews must run before
 * bindItem, and both before measuring, because they fill the view and item fields the later
 * methods read. onMeasure picks a mode through computeLayoutMode unless setLayoutMode has already
 * fixed one, then measures children while spending a running height budget. onLayout places
 * children using the mode, visibility and sizes that onMeasure left behind, and cachedImageWidth
 * carries an image width from one measure pass to the next. onPageOffsetChange binds images when
 * the page comes on screen and swaps in a fresh image view when it leaves.
 */
package flipboard.gui.section.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLImageViewGroup;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.SearchModeConstants;
import flipboard.gui.section.Attribution;
import flipboard.gui.section.AttributionPhone;
import flipboard.gui.section.AttributionSmall;
import flipboard.model.FeedItem;
import flipboard.model.Picture;
import flipboard.service.Section;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;

import java.util.List;

public final class PostItemTablet implements PostItemLayout {
    public final ViewGroup container;
    final FlipboardActivity activity;

    FeedItem item;
    Section section;

    FLStaticTextView titleView;
    public FLStaticTextView excerptView;

    public FLImageViewGroup imageView;
    FLLabelTextView imageAttributionView;
    Attribution smallAttribution;
    Attribution phoneAttribution;

    View gradientView;
    View gradientTopHalfView;

    /**
     * Once setLayoutMode sets layoutDone, onMeasure keeps layoutMode instead of recomputing it.
     */
    public int layoutMode;
    public boolean layoutDone;
    private boolean pageActive;
    private boolean recommendedItem;
    private boolean largeImages = false;
    /**
     * True while the current image view has not had bindImages called; it starts true so the first
     * on-screen offset loads images.
     */
    private boolean imagesUnbound = true;

    /**
     * Image width from the last beside-text or right-image measure; when nonzero, later passes
     * reuse it as the width so the image keeps its size. Zero means it is not known yet.
     */
    private int cachedImageWidth = 0;
    /**
     * Base spacing unit in pixels, used for every gap between children and to size the full-bleed
     * gradient.
     */
    private int miniSpace;

    /**
     * Set by bindItem when the item has a displayable image; onPageOffsetChange returns at once
     * while it is false.
     */
    private boolean hasImage;
    /**
     * Set by bindItem when the item has a summary, which becomes the upper-cased caption under the
     * picture and adds height in measuring.
     */
    private boolean hasImageAttribution;

    /**
     * Saved from the inflated image view so a replacement built in onPageOffsetChange gets the
     * same params and background.
     */
    private ViewGroup.LayoutParams imageLayoutParams;
    private Drawable imageBackground;

    public PostItemTablet(Context context, ViewGroup container) {
        // The context must be an instance of the activity type held in activity, or this cast
        // throws ClassCastException.
        activity = (FlipboardActivity) context;
        this.container = container;

        miniSpace = context.getResources().getDimensionPixelSize(R.dimen.item_space_mini);
    }

    @Override
    public final void bindViews() {
        this.titleView = (FLStaticTextView) container.findViewById(R.id.title);
        this.excerptView = (FLStaticTextView) container.findViewById(R.id.excerpt);

        imageView = (FLImageViewGroup) container.findViewById(R.id.image);
        // Taken now, before onPageOffsetChange can replace the view, so every replacement reuses
        // the original sizing and background.
        imageLayoutParams = imageView.getLayoutParams();
        imageBackground = imageView.getBackground();

        gradientView = container.findViewById(R.id.gradient);
        gradientTopHalfView = container.findViewById(R.id.gradient_top_half);

        imageAttributionView = (FLLabelTextView) container.findViewById(R.id.post_image_attribution);

        // Both attribution variants are inflated and added, but onMeasure keeps only one visible
        // at a time.
        phoneAttribution = (AttributionPhone) View.inflate(activity, R.layout.attribution_item_phone, null);
        smallAttribution = (AttributionSmall) View.inflate(activity, R.layout.attribution_item_small, null);

        /** ranks the children from bottom to top. By default, the view added last is at the top **/
        container.addView(phoneAttribution);
        container.addView(smallAttribution);
    }

    @Override
    public final void setPageActive(boolean pageActive) {
        // Read only when computeLayoutMode runs; an active page yields FULL_BLEED_IMAGE unless
        // large images are on.
        this.pageActive = pageActive;
    }

    @Override
    public final void setLargeImages(boolean largeImages) {
        // When true, bindItem asks for up to four images instead of one and computeLayoutMode
        // always returns IMAGE_TOP; set it before bindItem for the image count to apply.
        this.largeImages = largeImages;
    }

    @Override
    public final void bindItem(Section curSection, FeedItem item) {
        this.item = item;
        this.section = curSection;

        String plainText = item.getPlainText();
        // Missing plain text hides the title instead of showing it empty, and hidden titles are
        // skipped in measuring.
        if (plainText != null) {
            titleView.setText(plainText);
        } else {
            titleView.setVisibility(View.GONE);
        }

        item.getPrimaryItem().getTopAncestor();

        String excerpt = item.getExcerpt();
        // The excerpt, or the primary item's date string when there is none, only decides whether
        // the excerpt view is shown; the text set is the subtitle line with commentary.
        if (excerpt == null) {
            excerpt = item.getPrimaryItem().getDateString();
        }
        if (excerpt != null) {
            String fromLine = item.getSubtitleLine();
            excerptView.setTextWithCommentary(fromLine, item.commentaryText);
        } else {
            excerptView.setVisibility(View.GONE);
        }

        // Without a displayable image the picture view is hidden and hasImage is not set.
        if (item.hasDisplayableImage()) {
            hasImage = true;
            if (item.summary != null) {
                hasImageAttribution = true;
                imageAttributionView.setText(item.summary.toUpperCase());
                imageAttributionView.setVisibility(View.VISIBLE);
            }
            // An empty list leaves the picture view without images rather than passing it nothing.
            List<Picture> images = item.getImages(largeImages ? 4 : 1);
            if (images.size() > 0) {
                imageView.setImages(images);
            }

        } else {
            imageView.setVisibility(View.GONE);
        }

        // Both attributions are bound because which one shows is decided later in onMeasure; only
        // the small one gets the click listener that opens the social card.
        smallAttribution.bindItem(curSection, item);
        phoneAttribution.bindItem(curSection, item);
        smallAttribution.setOnClickListener(new PostClickListener(this));
    }

    @Override
    public final FeedItem getItem() {
        return item;
    }

    @Override
    public final int getCachedImageWidth() {
        return cachedImageWidth;
    }

    @Override
    public final void setCachedImageWidth(int cachedImageWidth) {
        // Setting zero makes the next measure derive the image width from the picture again.
        this.cachedImageWidth = cachedImageWidth;
    }

    @Override
    public final int getLayoutMode() {
        return layoutMode;
    }

    /**
     * Fixes the layout mode so onMeasure will not recompute it, matches visibility and colours to
     * it, and requests a new layout. In FULL_BLEED_IMAGE the gradient shows, the excerpt hides,
     * visible attributions invert and the title turns white; any other mode gets a black title.
     */
    public final void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
        layoutDone = true;

        // Adjust the colors of things.
        gradientView.setVisibility(layoutMode == LayoutMode.FULL_BLEED_IMAGE ? View.VISIBLE : View.GONE);
        excerptView.setVisibility(layoutMode == LayoutMode.FULL_BLEED_IMAGE ? View.GONE : View.VISIBLE);
        // Only an attribution that is currently visible is inverted; the hidden one keeps its
        // earlier state.
        if (smallAttribution.getVisibility() == View.VISIBLE) {
            smallAttribution.setInverted(layoutMode == LayoutMode.FULL_BLEED_IMAGE);
        }
        if (phoneAttribution.getVisibility() == View.VISIBLE) {
            phoneAttribution.setInverted(layoutMode == LayoutMode.FULL_BLEED_IMAGE);
        }
        titleView.setTextColor(layoutMode == LayoutMode.FULL_BLEED_IMAGE ? container.getResources().getColor(R.color.white) : container.getResources().getColor(R.color.black));

        // For any mode but IMAGE_BESIDE_TEXT the excerpt's wrap region is reset to zeros; in
        // IMAGE_BESIDE_TEXT the picture caption is hidden instead.
        if (layoutMode != LayoutMode.IMAGE_BESIDE_TEXT) {
            // throw away the computed size of the excerpt
            excerptView.setTextWrap(0, 0, 0);
        } else if (layoutMode != LayoutMode.IMAGE_RIGHT) {
            imageAttributionView.setVisibility(View.GONE);
        }

        // TEXT_ONLY hides the picture view; every other mode shows it.
        imageView.setVisibility(layoutMode == LayoutMode.TEXT_ONLY ? View.GONE : View.VISIBLE);
        container.requestLayout();
    }

    /**
     * Measures children while spending remainingSpace, which starts at the full height and loses
     * each measured child's height, clamped at zero so later AT_MOST specs never go negative. The
     * attribution goes first because its height feeds computeLayoutMode, and the picture goes
     * before the text that sits below or beside it.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Picture image = item.findImage();
        // Both stay zero when the item has no picture; they drive the IMAGE_TOP and
        // IMAGE_BESIDE_TEXT sizing.
        int imageWidth = image != null ? image.width : 0;
        int imageHeight = image != null ? image.height : 0;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Content width and height inside the padding; despite the names, both also bound the
        // title, excerpt and picture.
        int spaceForAttribution = widthSize - container.getPaddingLeft() - container.getPaddingRight();
        int spaceAboveAttribution = heightSize - container.getPaddingTop() - container.getPaddingBottom();
        int remainingSpace = heightSize;

        // this code both measures and sets the attribution.
        Attribution attribution;
        float density = activity.getResources().getDisplayMetrics().density;
        float dpWidth;
        float dpHeight;
        // Sizes are converted to dp for the thresholds below; a density that is not positive
        // leaves them in pixels.
        if (density > 0f) {
            dpWidth = spaceForAttribution / density;
            dpHeight = spaceAboveAttribution / density;
        } else {
            dpWidth = spaceForAttribution;
            dpHeight = spaceAboveAttribution;
        }

        int phoneModeHeight = AttributionPhone.durationMs;
        // The phone attribution is used when the full height in dp exceeds
        // AttributionPhone.durationMs and the content is wider than 300dp, otherwise the small
        // one. At density 2, a 700px-wide area is 350dp and passes the width test; the phone bar
        // gets exactly the full width, the small one at most that.
        if ((int) (heightSize / density) > phoneModeHeight && dpWidth > 300) {
            phoneAttribution.setVisibility(View.VISIBLE);
            smallAttribution.setVisibility(View.GONE);
            attribution = phoneAttribution;
            phoneAttribution.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(spaceAboveAttribution, MeasureSpec.AT_MOST));
        } else {
            phoneAttribution.setVisibility(View.GONE);
            smallAttribution.setVisibility(View.VISIBLE);
            attribution = smallAttribution;
            smallAttribution.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(spaceAboveAttribution, MeasureSpec.AT_MOST));
        }
        remainingSpace -= attribution.getMeasuredHeight();

        if (!layoutDone) {
            // The mode is computed from the content width and the height left once the attribution
            // is taken off.
            layoutMode = computeLayoutMode(spaceForAttribution, remainingSpace, item, pageActive,
                    largeImages);
        }

        // Repeats setLayoutMode's full-bleed colouring for a mode that was computed here.
        if (layoutMode == LayoutMode.FULL_BLEED_IMAGE) {
            gradientView.setVisibility(View.VISIBLE);
            if (attribution.getVisibility() == View.VISIBLE) {
                attribution.setInverted(true);
            }
            titleView.setTextColor(container.getResources().getColor(R.color.white));
        }

        // Text-led modes also lose the top padding from the budget.
        if (layoutMode == LayoutMode.TEXT_ONLY || layoutMode == LayoutMode.IMAGE_BESIDE_TEXT) {
            remainingSpace = Math.max(0, remainingSpace - container.getPaddingTop());
        }

        // The caption is measured first with up to half the budget, then the picture gets the full
        // width and at most three fifths of what is left. With 500px left and a 40px caption, 460
        // remain and the picture is at most 276px tall.
        if (imageWidth > 0 && layoutMode == LayoutMode.IMAGE_TOP) {
            // full width image on top

            // account for the image attribution below the image
            if (hasImageAttribution) {
                imageAttributionView.measure(
                        MeasureSpec.makeMeasureSpec(spaceForAttribution, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(remainingSpace / 2, MeasureSpec.AT_MOST));
                remainingSpace = Math.max(0, remainingSpace - imageAttributionView.getMeasuredHeight());
            }

            imageView.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(remainingSpace * 3 / 5, MeasureSpec.AT_MOST));

            // if we have attribution, and it's wider than the newly sized image
            if (imageAttributionView.getMeasuredWidth() > imageView.getMeasuredWidth()) {
                imageAttributionView.measure(
                        MeasureSpec.makeMeasureSpec(imageView.getMeasuredWidth(), MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(imageAttributionView.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }

            remainingSpace = Math.max(0, remainingSpace - imageView.getMeasuredHeight());
        }

        // Compute text sizes
        int titleLength = item.title != null ? item.title.length() : 0;
        // In IMAGE_TOP the picture's height in dp is taken off before the title size is chosen.
        float textDpHeight = dpHeight;
        if (layoutMode == LayoutMode.IMAGE_TOP) {
            textDpHeight -= imageView.getMeasuredHeight() / density;
        }
        // Title size steps: extra small under 300dp wide or under 130dp of text height; small
        // under 250dp tall or over 100 characters; large only above 500dp wide and 250dp tall with
        // under 60 characters; normal otherwise. A 600dp by 400dp area gives large for a
        // 50-character title and small for a 120-character one.
        if (dpWidth < 300 || textDpHeight < 130) {
            titleView.setTextSizeWithUnit(0, activity.getResources().getDimensionPixelSize(R.dimen.section_post_title_extra_small));
        } else if (dpWidth < 300 || dpHeight < 250 || titleLength > 100) {
            titleView.setTextSizeWithUnit(0, activity.getResources().getDimensionPixelSize(R.dimen.section_post_title_small));
        } else if (dpWidth > 500 && dpHeight > 250 && titleLength < 60) {
            titleView.setTextSizeWithUnit(0, activity.getResources().getDimensionPixelSize(R.dimen.section_post_title_large));
        } else {
            titleView.setTextSizeWithUnit(0, activity.getResources().getDimensionPixelSize(R.dimen.section_post_title_normal));
        }

        // If we're doing the simple things first and our image takes up the whole area, we have to give the text views their preferred sizes
        if (layoutMode == LayoutMode.FULL_BLEED_IMAGE) {
            // The picture fills the whole area exactly, and the title is sized from what the
            // budget still holds so it can be drawn over the picture.
            imageView.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));

            if (titleView.getVisibility() == View.VISIBLE) {
                titleView.measure(MeasureSpec.makeMeasureSpec(spaceForAttribution, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(remainingSpace, MeasureSpec.AT_MOST));
                remainingSpace = Math.max(0, remainingSpace - titleView.getMeasuredHeight());
            }
            // The gradient spans the picture width and covers attribution, title and six spacing
            // units: a 60px attribution, 80px title and miniSpace of 4 give 164px.
            int gradientHeight = attribution.getMeasuredHeight() + titleView.getMeasuredHeight() + 6 * miniSpace;
            gradientView.measure(MeasureSpec.makeMeasureSpec(imageView.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(gradientHeight, MeasureSpec.EXACTLY));
        } else if (titleView.getVisibility() == View.VISIBLE && layoutMode != LayoutMode.IMAGE_RIGHT) {
            titleView.measure(MeasureSpec.makeMeasureSpec(spaceForAttribution, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(remainingSpace, MeasureSpec.AT_MOST));
            remainingSpace = Math.max(0, remainingSpace - titleView.getMeasuredHeight());
        }

        // One spacing unit is kept below the title.
        remainingSpace = Math.max(0, remainingSpace - miniSpace);

        // The picture may take half the content width, and its ideal height keeps the picture's
        // aspect ratio: a 1000x800 picture in a 600px-wide area gives maxImageWidth 300 and
        // idealImageHeight 240.
        if (layoutMode == LayoutMode.IMAGE_BESIDE_TEXT) {
            int maxImageWidth = spaceForAttribution / 2;
            int idealImageHeight = imageHeight * maxImageWidth / imageWidth;
            int heightForImage = Math.max(0, remainingSpace - miniSpace);
            // When the ideal height does not fit, the height is pinned to the space left and the
            // width follows from the aspect ratio, unless a cached width replaces it.
            if (idealImageHeight > heightForImage) {
                // Image is really really tall!

                int maxImageHeight = heightForImage;
                int imageRealWidth = imageWidth * maxImageHeight / imageHeight;
                if (cachedImageWidth != 0) {
                    imageRealWidth = cachedImageWidth;
                }
                // Widths of 100px or less get a zero-size picture; wider ones are measured exactly
                // with the caption's height taken out, and the width is cached for later passes.
                if (imageRealWidth > 100) {
                    int heightOfImageAttrib = 0;
                    if (hasImageAttribution) {
                        imageAttributionView.measure(
                                MeasureSpec.makeMeasureSpec(imageRealWidth, MeasureSpec.AT_MOST),
                                MeasureSpec.makeMeasureSpec(heightForImage, MeasureSpec.AT_MOST));
                        heightOfImageAttrib = imageAttributionView.getMeasuredHeight();
                    }

                    imageView.measure(
                            MeasureSpec.makeMeasureSpec(imageRealWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(heightForImage - heightOfImageAttrib, MeasureSpec.EXACTLY));
                    cachedImageWidth = imageView.getMeasuredWidth();
                } else {
                    // too narrow to be worth showing, so the image gets no space
                    imageView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
                }

            } else {
                // image is short

                int imageRealWidth = maxImageWidth;
                int heightOfImageAttrib = 0;
                int speccedHeightOfImage = idealImageHeight;
                int imageWidthSpecMode = MeasureSpec.AT_MOST;

                if (cachedImageWidth != 0) {
                    // we know the actual image width, so use that
                    imageWidthSpecMode = MeasureSpec.EXACTLY;
                    imageRealWidth = cachedImageWidth;
                }

                if (hasImageAttribution) {
                    imageAttributionView.measure(
                            MeasureSpec.makeMeasureSpec(imageRealWidth, MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(idealImageHeight, MeasureSpec.AT_MOST));
                    heightOfImageAttrib = imageAttributionView.getMeasuredHeight();
                }

                imageView.measure(
                        MeasureSpec.makeMeasureSpec(imageRealWidth, imageWidthSpecMode),
                        MeasureSpec.makeMeasureSpec(speccedHeightOfImage - heightOfImageAttrib, MeasureSpec.EXACTLY));
                cachedImageWidth = imageView.getMeasuredWidth();

                // correct image attribution width after the actual image is measured
                if (hasImageAttribution && imageAttributionView.getMeasuredWidth() > imageView.getMeasuredWidth()) {
                    imageAttributionView.measure(
                            MeasureSpec.makeMeasureSpec(imageView.getMeasuredWidth(), MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(speccedHeightOfImage, MeasureSpec.AT_MOST));
                }
            }

            // setTextWrap gets the width beside the picture and an offset of picture height,
            // caption and one spacing unit: a 600px column with a 300x240 picture, no caption and
            // miniSpace of 4 gives 296 and 244.
            if(excerptView.getVisibility() == View.VISIBLE) {
                int excerptYOffset = imageView.getMeasuredHeight() + miniSpace;
                if (hasImageAttribution) {
                    excerptYOffset += imageAttributionView.getMeasuredHeight();
                }
                this.excerptView.setTextWrap(SearchModeConstants.MODE_ONE, spaceForAttribution - imageView.getMeasuredWidth() - miniSpace, excerptYOffset);
                this.excerptView.measure(MeasureSpec.makeMeasureSpec(spaceForAttribution, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(heightForImage, MeasureSpec.AT_MOST));
                // The budget is recomputed from heightForImage here rather than carried on from
                // the running total.
                remainingSpace = Math.max(0, heightForImage - this.excerptView.getMeasuredHeight());
            }
        } else {
            // The picture's height is the content height less the attribution and a spacing unit,
            // and its width follows the aspect ratio capped at two fifths of the content width. A
            // 400x300 picture with 300px of height wants 400px, capped to 240 in a 600px area.
            if (layoutMode == LayoutMode.IMAGE_RIGHT) {
                int heightForImages = spaceAboveAttribution - miniSpace - attribution.getMeasuredHeight();
                Picture imageForOnlyImageLayout = item.findImage();

                int idealImageWidth = Math.min(imageForOnlyImageLayout.width * heightForImages / imageForOnlyImageLayout.height, spaceForAttribution * 2 / 5);
                int imageWidthSpecMode = MeasureSpec.AT_MOST;
                if (cachedImageWidth != 0) {
                    idealImageWidth = cachedImageWidth;
                    imageWidthSpecMode = MeasureSpec.EXACTLY;
                }
                // A width of 100px or less collapses the picture to zero height.
                if (idealImageWidth > 100) {
                    imageView.measure(MeasureSpec.makeMeasureSpec(idealImageWidth, imageWidthSpecMode), MeasureSpec.makeMeasureSpec(heightForImages, MeasureSpec.EXACTLY));
                } else {
                    imageView.measure(MeasureSpec.makeMeasureSpec(0, imageWidthSpecMode), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
                }

                // Cached so the next pass reuses this width with an EXACTLY spec.
                cachedImageWidth = imageView.getMeasuredWidth();
                // if the title has little room next to the image, use the smallest title size
                if ((int) (dpWidth - (cachedImageWidth + miniSpace) / density) < 300 || textDpHeight < 130) {
                    titleView.setTextSizeWithUnit(0, activity.getResources().getDimensionPixelSize(R.dimen.section_post_title_extra_small));
                }
                // The top-half gradient covers the picture exactly.
                gradientTopHalfView.measure(MeasureSpec.makeMeasureSpec(imageView.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(imageView.getMeasuredHeight(), MeasureSpec.EXACTLY));
                // The text column narrows by the picture width and one spacing unit, so the title
                // and excerpt measured next fit to its left.
                spaceForAttribution -= imageView.getMeasuredWidth() + miniSpace;

                if (titleView.getVisibility() == View.VISIBLE) {
                    titleView.measure(MeasureSpec.makeMeasureSpec(spaceForAttribution, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(remainingSpace, MeasureSpec.AT_MOST));
                    remainingSpace = Math.max(0, remainingSpace - titleView.getMeasuredHeight());

                }
            }

            // Another spacing unit is kept, and the excerpt gets the rest at the current column
            // width.
            remainingSpace = Math.max(0, remainingSpace - miniSpace);
            if (excerptView.getVisibility() == View.VISIBLE) {
                excerptView.measure(MeasureSpec.makeMeasureSpec(spaceForAttribution, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(remainingSpace, MeasureSpec.AT_MOST));
            }
        }
    }

    /**
     * Places children inside the given bounds using sizes from onMeasure. The visible attribution
     * is pinned to the bottom first; its top, postAttributionY, is the line the bottom-anchored
     * modes build upward from.
     */
    @Override
    public final void onLayout(int l, int t, int r, int b) {
        int spaceForAttribution = r - l;
        int spaceAboveAttribution = b - t;

        int x = container.getPaddingLeft();
        int y = container.getPaddingTop();

        int postAttributionY = spaceAboveAttribution;
        // Picks whichever attribution onMeasure left visible; if neither is visible,
        // postAttributionY stays at the full height.
        Attribution attribution = phoneAttribution.getVisibility() == View.VISIBLE ? phoneAttribution : smallAttribution;
        if (attribution.getVisibility() == View.VISIBLE) {
            postAttributionY = spaceAboveAttribution - attribution.getMeasuredHeight();
            attribution.layout(0, postAttributionY, attribution.getMeasuredWidth(), spaceAboveAttribution);
        }

        // Children stack downward: picture at the top-left corner, caption right-aligned under it
        // (shifted left by the left padding), then title and excerpt with a spacing unit between.
        if (layoutMode == LayoutMode.IMAGE_TOP) {
            int pictCaptionTop = 0;
            imageView.layout(0, pictCaptionTop, imageView.getMeasuredWidth() + 0, pictCaptionTop + imageView.getMeasuredHeight());

            int imageBottomY = 0 + imageView.getMeasuredHeight();
            if (hasImageAttribution) {
                int imageAttributionX = imageView.getMeasuredWidth() + 0 - imageAttributionView.getMeasuredWidth() - container.getPaddingLeft();
                imageAttributionView.layout(imageAttributionX, imageBottomY,
                        imageAttributionX + imageAttributionView.getMeasuredWidth(),
                        imageBottomY + imageAttributionView.getMeasuredHeight());
                imageBottomY += imageAttributionView.getMeasuredHeight();
            }
            y = imageBottomY + miniSpace;

            if (titleView.getVisibility() == View.VISIBLE) {
                titleView.layout(x, y, x + titleView.getMeasuredWidth(), y + titleView.getMeasuredHeight());
                y += titleView.getMeasuredHeight() + miniSpace;
            }

            if (excerptView.getVisibility() == View.VISIBLE) {
                int excerptRight = x + excerptView.getMeasuredWidth();
                int excerptBottom = y + excerptView.getMeasuredHeight();
                excerptView.layout(x, y, excerptRight, excerptBottom);
                y += excerptView.getMeasuredHeight();
            }
        } else if (layoutMode == LayoutMode.FULL_BLEED_IMAGE) {
            // The picture fills from the corner and the gradient lies over its bottom edge at the
            // height measured in onMeasure.
            imageView.layout(0, 0, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
            int bottom = imageView.getMeasuredHeight();
            int gradientViewHeight = gradientView.getMeasuredHeight();
            // Position the gradient over the image and measure/layout the text/attribution over that
            gradientView.layout(0, bottom - gradientViewHeight, imageView.getMeasuredWidth(), bottom);

            // The caption's top sits one spacing unit above the picture's bottom, and the title
            // point moves up by the caption height.
            int topOfTitle = bottom - miniSpace;
            if (hasImageAttribution) {
                int topOfImageAttribution = imageView.getMeasuredWidth() + x - imageAttributionView.getMeasuredWidth();
                imageAttributionView.layout(topOfImageAttribution, topOfTitle,
                        topOfImageAttribution + imageAttributionView.getMeasuredWidth(),
                        topOfTitle + imageAttributionView.getMeasuredHeight());
                topOfTitle -= imageAttributionView.getMeasuredHeight();
            }

            if (titleView.getVisibility() == View.VISIBLE) {
                // With a plain attribution the title sits above the caption point; with an
                // inverted one it ends one spacing unit above the attribution.
                if (!attribution.isInverted()) {
                    topOfTitle -= titleView.getMeasuredHeight();
                } else {
                    topOfTitle = postAttributionY - miniSpace - titleView.getMeasuredHeight();
                }
                titleView.layout(x, topOfTitle, x + titleView.getMeasuredWidth(), topOfTitle + titleView.getMeasuredHeight());
            }

            int newYKeepTrack = y + imageView.getMeasuredHeight();
        } else if (layoutMode == LayoutMode.IMAGE_BESIDE_TEXT || layoutMode == LayoutMode.TEXT_ONLY) {
            // The excerpt ends one spacing unit above the attribution, the picture is
            // right-aligned at the right padding, and the title ends one spacing unit above
            // whichever of picture or excerpt starts higher.
            int bigTextBottom = postAttributionY - miniSpace;
            int topOfExcerpt = bigTextBottom - excerptView.getMeasuredHeight();
            excerptView.layout(x, topOfExcerpt, x + excerptView.getMeasuredWidth(), bigTextBottom);

            int tR = spaceForAttribution - container.getPaddingRight();
            int imageCaptionLeft = tR - imageView.getMeasuredWidth();

            int bottomOfImageCaption;
            int topOfImage;
            int bottomOfImage;
            // If picture plus caption is taller than the excerpt, the picture is bottom-aligned
            // and lifted by the caption and a spacing unit when the caption shows; otherwise its
            // top matches the excerpt's. With bigTextBottom 900, excerpt 100, picture 150, caption
            // 30 and miniSpace 4, the picture spans 716 to 866.
            if (imageView.getMeasuredHeight() + imageAttributionView.getMeasuredHeight() > excerptView.getMeasuredHeight()) {
                bottomOfImage = bigTextBottom;
                topOfImage = bottomOfImage - imageView.getMeasuredHeight();

                if (imageAttributionView.getVisibility() != View.GONE) {
                    topOfImage -= miniSpace + imageAttributionView.getMeasuredHeight();
                    bottomOfImage = topOfImage + imageView.getMeasuredHeight();
                }
                bottomOfImageCaption = bottomOfImage;
            } else {
                topOfImage = topOfExcerpt;
                bottomOfImage = topOfImage + imageView.getMeasuredHeight();
                bottomOfImageCaption = bottomOfImage;
            }

            if (imageAttributionView.getVisibility() != View.GONE) {
                // The caption runs from one spacing unit below the picture down to the text
                // bottom.
                int topOfImageCaption = bottomOfImageCaption + miniSpace;
                imageAttributionView.layout(imageCaptionLeft, topOfImageCaption, imageCaptionLeft + imageAttributionView.getMeasuredWidth(), bigTextBottom);
            }

            imageView.layout(imageCaptionLeft, topOfImage, tR, bottomOfImage);

            int bottomOfTitle = Math.min(topOfImage, topOfExcerpt) - miniSpace;
            titleView.layout(x, bottomOfTitle - titleView.getMeasuredHeight(), x + titleView.getMeasuredWidth(), bottomOfTitle);
        } else if (layoutMode == LayoutMode.IMAGE_RIGHT) {
            // The picture sits at the top, its right edge one spacing unit in from the width;
            // title and excerpt stack down the left from the top padding.
            int iR = spaceForAttribution - miniSpace;

            int rightSide = iR - imageView.getMeasuredWidth();
            imageView.layout(rightSide, y, iR, y + imageView.getMeasuredHeight());

            titleView.layout(x, y, x + titleView.getMeasuredWidth(), y + titleView.getMeasuredHeight());
            y = y + titleView.getMeasuredHeight() + miniSpace;

            excerptView.layout(x, y, x + excerptView.getMeasuredWidth(), y + excerptView.getMeasuredHeight());
        }
    }

    /**
     * Binds images once per arrival on screen; on leaving, the image view is rebuilt from the old
     * one so the next arrival binds it again.
     */
    @Override
    public final void onPageOffsetChange(boolean isActive, int offset) {
        // The method adds and removes child views, so it is checked against the UI thread first.
        FlipboardManager.logUIThreadCheck("PostItemTablet:onPageOffsetChange");
        if (!hasImage) {
            return;
        }

        if (AndroidUtil.isOnScreen(isActive, offset)) {
            // The images load once each time the page comes into view.
            if (imagesUnbound) {
                imagesUnbound = false;
                imageView.bindImages();
            }
        } else if (!imagesUnbound) {
            // replace the image view with a fresh copy while the page is out of view
            imagesUnbound = true;
            container.removeView(imageView);
            imageView = new FLImageViewGroup(activity, imageView);
            imageView.setBackgroundDrawable(imageBackground);
            // Index 0 puts the new view back beneath the other children, with the saved params
            // restoring its original sizing.
            container.addView(imageView, 0, imageLayoutParams);
        }
    }

    @Override
    public final void scheduleRefresh() {
        // Only the phone attribution is refreshed, and only while it is visible.
        if (phoneAttribution.getVisibility() == View.VISIBLE) {
            phoneAttribution.scheduleRefresh();
        }
    }

    /**
     * Chooses a mode from the available width and height in pixels (passed as imgWidth and
     * spaceForAttribution), converted to dp with the application's density. Checks go in a fixed
     * order: large images, active page, missing image, then size and aspect ratio; anything
     * unmatched falls to TEXT_ONLY.
     */
    public static int computeLayoutMode(int imgWidth, int spaceForAttribution, FeedItem item,
                                        boolean pageActive, boolean largeImage) {

        Context context = FlipboardApplication.instance;
        float density = context.getResources().getDisplayMetrics().density;
        int widthDp = (int) (imgWidth / density);
        int heightDp = (int) (spaceForAttribution / density);

        if (largeImage) {
            return LayoutMode.IMAGE_TOP;
        }

        if (pageActive) {
            return LayoutMode.FULL_BLEED_IMAGE;
        }

        if (!item.hasDisplayableImage()) {
            return LayoutMode.TEXT_ONLY;
        }

        // The area must be at least 300 by 70 dp in total, 21000 square dp; 400dp by 60dp gives
        // 24000 and passes.
        if (imgWidth != 0 && spaceForAttribution != 0 && widthDp * heightDp >= 300 * 70) { // If the layout size is too small, just show text
            Picture image = item.findImage();
            int imageRealWidth = image != null ? image.width : 0;
            int imageRealHeight = image != null ? image.height : 0;
            if (imageRealWidth != 0 && imageRealHeight != 0) {
                // Height left in dp if the picture were scaled to the full width: a 1000x500
                // picture in an 800x1200px area at density 2 takes 400px, leaving 800px, which is
                // 400dp.
                int remainingSpaceIfImageFilledWidth = (int) ((spaceForAttribution - (float)imageRealHeight/(float)imageRealWidth*imgWidth) / density);

                // Rough text height in dp: 100 for plain text over 40 characters, 50 for 4 to 40,
                // plus 50 for an excerpt over 20 characters.
                int heightOfText = 0;
                if(item.getPlainText() != null) {
                    if (item.getPlainText().length() > 40) {
                        heightOfText += 100;
                    } else if (item.getPlainText().length() > 3) {
                        heightOfText += 50;
                    }
                }
                if (item.getExcerpt() != null && item.getExcerpt().length() > 20) {
                    heightOfText += 50;
                }

                // If we can fit the whole image without resizing it, do so
                if (remainingSpaceIfImageFilledWidth > heightOfText && imageRealWidth > imageRealHeight && imageRealWidth > widthDp/1.3) {
                    return LayoutMode.IMAGE_TOP;
                }

                float imageRatio = (float) imageRealWidth / (float) imageRealHeight;

                String excerpt = item.getExcerpt();
                // FULL_BLEED_IMAGE needs no excerpt and a picture ratio within 0.2 of the area's
                // width-to-height ratio; 1.5 against 1.4 qualifies.
                float viewRatio = (float) imgWidth / (float) spaceForAttribution;
                // LayoutMode.FULL_BLEED_IMAGE requires there is no excerpt
                if (excerpt == null && Math.abs(imageRatio - viewRatio) < 0.2) {
                    return LayoutMode.FULL_BLEED_IMAGE;
                }


                // Areas under 180dp tall, or where the picture ratio times the area's
                // height-to-width ratio is at most 0.5, get IMAGE_RIGHT: a 0.75 ratio in a 400dp
                // by 200dp area gives 0.375.
                if (heightDp < 180 || (imageRatio * heightDp / widthDp) <= 0.5f) {
                    return LayoutMode.IMAGE_RIGHT;
                } else {
                    return LayoutMode.IMAGE_BESIDE_TEXT;
                }
            }
        }

        // Reached when the area is too small or the picture lacks a width or height.
        return LayoutMode.TEXT_ONLY;
    }
}
