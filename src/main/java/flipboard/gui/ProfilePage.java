/*
 * Shows a profile header page for a section: cover image, avatar, name, bio, follow button, reader
 * and magazine counts and up to three magazine thumbnails. onFinishInflate looks up the child
 * views and wires click listeners, and attach/detach add and remove an account observer on
 * FlipboardManager. bindItem fills the children from the section's SectionMetadata, and
 * bindMagazines places group items into the three thumbnails. onMeasure and onLayout position
 * every child by hand. Measuring starts from the bottom magazines row and hands the height left
 * over upward, so the cover image gets whatever remains after the text. onDraw then paints
 * dividers whose positions are derived from those measured heights.
 */
package flipboard.gui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.model.SidebarGroup;
import flipboard.model.GroupMetric;
import flipboard.model.Item;
import flipboard.gui.item.ItemBinder;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.SectionEventType;
import flipboard.service.SectionMetadata;
import flipboard.util.AndroidUtil;
import flipboard.util.Observer;
import flipboard.util.StringUtil;

import java.util.List;

public class ProfilePage extends ViewGroup implements ItemBinder {

    /**
     * Child views found in onFinishInflate; all are null until inflation finishes, so measure,
     * layout and bind must run after it.
     */
    FLImageView avatarImage;
    FLImageView backgroundImage;
    LinearLayout magazinesContainer;
    FLLabelTextView nameText;
    FLTextView bioText;
    FLButton followButton;
    FLTextView readersCountText;
    FLTextView readersText;
    FLTextView magazinesCountText;
    FLTextView magazinesText;

    /**
     * Stored by bindItem and read through getItem and by the click listeners that are given this
     * view.
     */
    Section section;
    FeedItem item;

    /**
     * One-dp light gray paint shared by both divider lines in onDraw.
     */
    private Paint dividerPaint;
    private View avatarBackgroundGradient;
    private LinearLayout magazinesMetricsContainer;
    private MagazineThumbView magazineThumb1;
    private MagazineThumbView magazineThumb2;
    private MagazineThumbView magazineThumb3;
    /**
     * Created on each attach and dropped on detach, so a detached page holds no registration with
     * the manager.
     */
    private Observer<FlipboardManager, SectionEventType, Object> observer;

    public ProfilePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((Activity) getContext()).registerForContextMenu(this);
        avatarImage = (FLImageView) findViewById(R.id.avatar);
        backgroundImage = (FLImageView) findViewById(R.id.profile_background);
        magazinesContainer = (LinearLayout) findViewById(R.id.magazines_container);
        nameText = (FLLabelTextView) findViewById(R.id.name_text);
        bioText = (FLTextView) findViewById(R.id.bio_text);
        followButton = (FLButton) findViewById(R.id.follow);
        avatarBackgroundGradient = findViewById(R.id.avatar_background_gradient);
        // Metrics
        readersCountText = (FLTextView) findViewById(R.id.readers_count);
        readersText = (FLTextView) findViewById(R.id.readers_text);
        magazinesCountText = (FLTextView) findViewById(R.id.magazines_count);
        magazinesText = (FLTextView) findViewById(R.id.magazines_text);
        magazinesMetricsContainer = (LinearLayout) findViewById(R.id.magazines_metrics_container);
        // Magazines
        magazineThumb1 = (MagazineThumbView) findViewById(R.id.magazines1);
        magazineThumb2 = (MagazineThumbView) findViewById(R.id.magazine2);
        magazineThumb3 = (MagazineThumbView) findViewById(R.id.magazine3);

        // One listener instance serves all three thumbnails; bindMagazines tags each thumbnail
        // with its FeedItem, which is how a click can tell them apart.
        ProfileMagazineClickListener magazineClickListener = new ProfileMagazineClickListener(this);
        // Thumbnails start with no image until bindMagazines fills them, so a slot with no
        // magazine stays blank.
        magazineThumb1.setImage(null);
        magazineThumb1.setOnClickListener(magazineClickListener);
        magazineThumb2.setImage(null);
        magazineThumb2.setOnClickListener(magazineClickListener);
        magazineThumb3.setImage(null);
        magazineThumb3.setOnClickListener(magazineClickListener);
        magazinesMetricsContainer.setOnClickListener(new ProfileSubsectionClickListener(this));

        dividerPaint = new Paint();
        dividerPaint.setColor(getResources().getColor(R.color.lightgray));
        dividerPaint.setStyle(Paint.Style.FILL);
        // Stroke width is 1dp converted to pixels, e.g. 3px at density 3.0.
        dividerPaint.setStrokeWidth(1f * getResources().getDisplayMetrics().density);

        // A ViewGroup skips onDraw by default, and the dividers would not appear without this
        // call.
        setWillNotDraw(false);
    }

    @Override
    protected void onAttachedToWindow() {
        observer = new ProfileAccountUpdateListener(this);
        // Registered here rather than at inflation so the observer only lives while the view is in
        // a window; onDetachedFromWindow removes the same instance.
        FlipboardManager.instance.addObserver(observer);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        FlipboardManager.instance.removeObserver(observer);
        observer = null;
        super.onDetachedFromWindow();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's sizes are taken as given, and setMeasuredDimension at the end reports
        // exactly those values.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        final int space = getResources().getDimensionPixelSize(R.dimen.item_space);
        // widthLessSpaces leaves one space margin per side; lessPadding leaves four spaces, which
        // spread over three thumbnails. E.g. width 1080 and space 10 give 1060 and 1040.
        final int widthLessSpaces = width - space * 2;
        final int lessPadding = width - space * 4;

        // Magazines
        magazinesContainer.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(space * 2 + (lessPadding / 3), MeasureSpec.EXACTLY));
        // Readers
        int nameHeight = height - magazinesContainer.getMeasuredHeight() - space;
        // The readers labels each get half the content width and share the remaining height; the
        // count gets what the label leaves over.
        readersText.measure(
                MeasureSpec.makeMeasureSpec(widthLessSpaces / 2, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(nameHeight, MeasureSpec.AT_MOST));
        readersCountText.measure(
                MeasureSpec.makeMeasureSpec(widthLessSpaces / 2, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(nameHeight - readersText.getMeasuredHeight(), MeasureSpec.AT_MOST));

        // Magazines metrics
        int oneDp = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        int nameMetricsHeight = readersCountText.getMeasuredHeight() + readersText.getMeasuredHeight();
        // The magazines metrics block is forced to the height of the two reader labels plus four
        // spaces, so both halves of the metrics row line up.
        magazinesMetricsContainer.measure(
                MeasureSpec.makeMeasureSpec(widthLessSpaces / 2 - oneDp, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(nameMetricsHeight + space * 4, MeasureSpec.EXACTLY));

        // Bio
        int bioHeight = Math.max(nameHeight - nameMetricsHeight - space * 2 - oneDp - space * 2, 0);
        bioText.measure(
                MeasureSpec.makeMeasureSpec(widthLessSpaces, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(bioHeight, MeasureSpec.AT_MOST));
        // Name
        nameHeight = Math.max(bioHeight - bioText.getMeasuredHeight() - space, 0);
        nameText.measure(
                MeasureSpec.makeMeasureSpec(widthLessSpaces, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(nameHeight, MeasureSpec.AT_MOST));
        // Cover image
        int coverImageHeight = Math.max(nameHeight - nameText.getMeasuredHeight() - space * 3, 0);
        backgroundImage.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(coverImageHeight, MeasureSpec.EXACTLY));

        // Follow button
        int followButtonHeight = Math.max(coverImageHeight - space, 0);
        followButton.measure(
                MeasureSpec.makeMeasureSpec(widthLessSpaces, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(followButtonHeight, MeasureSpec.AT_MOST));
        // Avatar image
        int desiredAvatarSizePx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));
        avatarImage.measure(
                MeasureSpec.makeMeasureSpec(desiredAvatarSizePx, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(desiredAvatarSizePx, MeasureSpec.EXACTLY));
        // Avatar gradient (between cover image and avatar)
        int nameAndFollowButtonHeight = space + Math.max(avatarImage.getMeasuredHeight(), followButton.getMeasuredHeight());
        avatarBackgroundGradient.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(nameAndFollowButtonHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int width = right - left;
        final int halfWidth = width / 2;
        final int height = bottom - top;
        final int space = getResources().getDimensionPixelSize(R.dimen.item_space);

        // The cover sits at the top and the gradient is pinned to the cover's bottom edge.
        backgroundImage.layout(0, 0, backgroundImage.getMeasuredWidth(), backgroundImage.getMeasuredHeight());
        avatarBackgroundGradient.layout(0, backgroundImage.getMeasuredHeight() - avatarBackgroundGradient.getMeasuredHeight(), width, backgroundImage.getMeasuredHeight());

        // The magazines row is anchored to the bottom, with the magazines metrics block directly
        // above it on the left.
        int bottomY = height - magazinesContainer.getMeasuredHeight();
        magazinesContainer.layout(0, bottomY, magazinesContainer.getMeasuredWidth(), bottomY + magazinesContainer.getMeasuredHeight());
        magazinesMetricsContainer.layout(space, bottomY - magazinesMetricsContainer.getMeasuredHeight(),
                space + magazinesMetricsContainer.getMeasuredWidth(), bottomY);

        // Metrics
        bottomY = height - magazinesContainer.getMeasuredHeight() - space * 2;
        int sectionCenterX = width - (halfWidth / 2);
        int readersTextStartX = sectionCenterX - (readersText.getMeasuredWidth() / 2);
        readersText.layout(readersTextStartX, bottomY - readersText.getMeasuredHeight(), sectionCenterX + (readersText.getMeasuredWidth() / 2), bottomY);
        bottomY -= readersText.getMeasuredHeight();
        int readersCountTextStartX = sectionCenterX - (readersCountText.getMeasuredWidth() / 2);
        readersCountText.layout(readersCountTextStartX, bottomY - readersCountText.getMeasuredHeight(),
                sectionCenterX + (readersCountText.getMeasuredWidth() / 2), bottomY);

        // The bio's top edge is computed from the bottom up: past the magazines row, the metrics
        // block, the bio's own height and two spaces.
        bottomY = height - magazinesContainer.getMeasuredHeight() - magazinesMetricsContainer.getMeasuredHeight() - bioText.getMeasuredHeight() - space * 2;
        // Sit right above metrics
        bioText.layout(space, bottomY,
                space + bioText.getMeasuredWidth(), bottomY + bioText.getMeasuredHeight());
        // Sit right above bio and separated by a little space
        bottomY -= nameText.getMeasuredHeight() + space;
        nameText.layout(space, bottomY,
                space + nameText.getMeasuredWidth(), bottomY + nameText.getMeasuredHeight());

        // The follow button hangs right-aligned and the avatar left-aligned, both with their
        // bottoms one space above the cover's bottom edge.
        bottomY = backgroundImage.getMeasuredHeight() - space;
        followButton.layout(width - followButton.getMeasuredWidth() - space, bottomY - followButton.getMeasuredHeight(),
                width - space, bottomY);
        avatarImage.layout(space, bottomY - avatarImage.getMeasuredHeight(),
                space + avatarImage.getMeasuredWidth(), bottomY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Divider positions are derived from measured heights, so they line up with the children
        // placed by onLayout.
        final int halfWidth = getWidth() / 2;
        final int space = getResources().getDimensionPixelSize(R.dimen.item_space);

        // Draw a line down the center between metrics
        float oneDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        // The vertical line runs between y values two spaces above the magazines row and higher by
        // the two reader labels' height, at half the width, splitting the magazines metrics from
        // the readers metrics.
        int top = getHeight() - magazinesContainer.getMeasuredHeight() - space * 2;
        int bottom = top - readersCountText.getMeasuredHeight() - readersText.getMeasuredHeight();
        canvas.drawLine(halfWidth, bottom, halfWidth, top, dividerPaint);
        // The horizontal line sits two spaces plus 1dp above the metrics and spans the width
        // inside one space margin each side.
        float yMarginTop = bottom - (space * 2) - oneDp;
        canvas.drawLine(space, yMarginTop, getWidth() - space, yMarginTop, dividerPaint);

    }

    @Override
    public final void bindItem(Section section, FeedItem item) {
        this.section = section;
        this.item = item;

        // With no metadata the header views keep their current contents; only the section and item
        // are stored.
        SectionMetadata state = section.state;
        if (state != null) {
            avatarBackgroundGradient.setVisibility(VISIBLE);
            // contentType holds a previously chosen cover image and is reused when present.
            if (state.contentType != null) {
                backgroundImage.setImage(state.contentType);
            } else {
                // Otherwise the image search is passed 40% of the screen area, e.g. 1080x1920
                // gives 829440 pixels.
                int desiredPixelArea = (AndroidUtil.getScreenWidth() * AndroidUtil.getScreenHeight() * 4 / 10);
                FeedItem backgroundImageSource = AndroidUtil.findItemWithImage(section.items, desiredPixelArea);
                if (backgroundImageSource != null && backgroundImageSource.findImage() != null) {
                    backgroundImage.setImage(backgroundImageSource);
                    // The chosen image is cached in the metadata and saved, so later binds take
                    // the branch above and skip the search.
                    state.contentType = backgroundImageSource.findImage();
                    section.scheduleSave();
                } else {
                    // With no cover image, the gradient over it is hidden.
                    avatarBackgroundGradient.setVisibility(GONE);
                }
            }

            if (state.imageInfo != null) {
                Item imageInfo = state.imageInfo;

                if (imageInfo.picture != null) {
                    avatarImage.setImage(imageInfo.picture);
                } else {
                    // The default avatar is used when the profile has no picture.
                    avatarImage.setBitmap(R.drawable.avatar_default);
                }

                if (imageInfo.feedTitle != null) {
                    nameText.setText(imageInfo.feedTitle);
                }

                String firstLine = "";
                if (imageInfo.feedUrl != null) {
                    firstLine = imageInfo.feedUrl;
                }
                String secondLine = "";
                if (imageInfo.imageUrl != null) {
                    secondLine = imageInfo.imageUrl;
                }
                // The bullet template wraps the first line only when both lines are non-blank, so
                // a lone line is shown without a bullet.
                if (!firstLine.trim().isEmpty() && !secondLine.trim().isEmpty()) {
                    firstLine = StringUtil.format(getResources().getString(R.string.bullet_with_username), firstLine);
                }
                String bioText = StringUtil.format(getResources().getString(R.string.username_with_bio_text), firstLine, secondLine);
                this.bioText.setText(bioText);

                String buttonText;
                // Button text picks edit when the profile's kind matches the current user's uid,
                // add-to-feed when the section is synced, and follow otherwise. The same listener
                // is attached in all three cases.
                if (FlipboardManager.instance.currentUser.uid.equals(imageInfo.kind)) {
                    buttonText = getResources().getString(R.string.edit_button);
                } else if (section.isSynced()) {
                    buttonText = getResources().getString(R.string.add_section_to_your_flipboard_confirmation);
                } else {
                    buttonText = getResources().getString(R.string.social_button_follow);
                }
                followButton.setText(buttonText);

                followButton.setOnClickListener(new ProfileFollowClickListener(this));
            }
        }

        SidebarGroup magazinesGroup = null;

        // Try and find at least readers and magazines metrics and magazine groups
        List<SidebarGroup> groups = (state != null) ? state.sidebarGroups : null;
        if (groups != null) {
            int lastInsertedIndex = 0;
            for (SidebarGroup group : groups) {

                if (group.type.contains("magazines")) {
                    // We might have metrics for magazines and readers
                    if (group.metrics != null) {
                        for (GroupMetric metric : group.metrics) {
                            // A missing metric value shows as "0"; metric names are matched
                            // case-insensitively.
                            String value = (metric.value != null) ? metric.value : "0";

                            // Magazines
                            if (metric.name != null && metric.name.equalsIgnoreCase("magazineCount")) {
                                magazinesCountText.setText(value);
                                magazinesText.setText(metric.label.toUpperCase());
                            } else if (metric.name != null && metric.name.equalsIgnoreCase("readers")) {
                                readersCountText.setText(value);
                                readersText.setText(metric.label.toUpperCase());
                            }
                        }
                    }
                    // Each magazines group continues from the slot index returned by the previous
                    // one.
                    lastInsertedIndex = bindMagazines(group, lastInsertedIndex);
                } else if (group.type.contains("contributor")) {
                    magazinesGroup = group;
                }
            }

            // Fill the remaining thumbnails from the last contributor group
            if (magazinesGroup != null) {
                bindMagazines(magazinesGroup, lastInsertedIndex);
            }
        }

    }

    /**
     * Fills the thumbnail whose number matches the item's own index in the group (0, 1 or 2) and
     * returns the count of slots now filled. The loop starts at lastInsertedIndex, so items before
     * it are skipped and items at index 3 and beyond set nothing. E.g. a magazines group with 2
     * items returns 2; a contributor group then starts at index 2 and only its third item, placed
     * in thumbnail 3, is shown. Null items neither fill a slot nor raise the count.
     */
    private int bindMagazines(SidebarGroup magazinesGroup, int lastInsertedIndex) {
        int startingIndex = lastInsertedIndex;
        int size = magazinesGroup.items.size();
        for (int i = startingIndex; i < size; i++) {
            FeedItem magazine = magazinesGroup.items.get(i);
            if (magazine != null) {
                // A title that is null or empty counts as titleless and is passed to setImage with
                // the cover.
                boolean titleless = (magazine.title2 == null || magazine.title2.isEmpty());
                if (i == 0) {
                    magazineThumb1.setImage(magazine.fallbackImage, titleless);
                    magazineThumb1.setTitle(magazine.title2);
                    // The tag carries the magazine to the shared click listener.
                    magazineThumb1.setTag(magazine);
                    lastInsertedIndex++;
                } else if (i == 1) {
                    magazineThumb2.setImage(magazine.fallbackImage, titleless);
                    magazineThumb2.setTitle(magazine.title2);
                    magazineThumb2.setTag(magazine);
                    lastInsertedIndex++;
                } else if (i == 2) {
                    magazineThumb3.setImage(magazine.fallbackImage, titleless);
                    magazineThumb3.setTitle(magazine.title2);
                    magazineThumb3.setTag(magazine);
                    lastInsertedIndex++;
                }
            }
        }

        return lastInsertedIndex;
    }

    @Override
    public FeedItem getItem() {
        return item;
    }

}
