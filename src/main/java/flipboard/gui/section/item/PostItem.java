package flipboard.gui.section.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.ItemView;
import flipboard.gui.item.ItemBinder;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/**
 * The view of a post on a section page (layout item_post_tablet). How title, excerpt and image are
 * placed is left to its PostItemLayout: PostItemTablet on phones, PostItemTabletLayout on tablets.
 */
public class PostItem extends ViewGroup implements ItemBinder, ItemView {
    private PostItemLayout itemLayout;

    /**
     * The media (images) of the post, resumed when its page is shown again.
     */
    public final Media media = new Media();

    boolean fullBleed;

    boolean galleryPost;

    public PostItem(Context context) {
        super(context);
    }

    public PostItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // a long press opens the item's action menu (SectionTabletActivity.onCreateContextMenu)
        ((Activity) getContext()).registerForContextMenu(this);
        boolean tablet = FlipboardApplication.instance != null && FlipboardApplication.instance.isTablet;
        if (tablet) {
            itemLayout = new PostItemTabletLayout(getContext(), this);
        } else {
            itemLayout = new PostItemTablet(getContext(), this);
        }
        itemLayout.bindViews();
        View flipItButton = findViewById(R.id.flip_it_button);
        if (flipItButton != null && !tablet) {
            flipItButton.setVisibility(View.GONE);
        }
    }

    /**
     * How the post is placed.
     */
    public final PostItemLayout getItemLayout() {
        return itemLayout;
    }

    /**
     * Lets the image fill the whole item, with the text over it.
     */
    public final void setIsFullBleed(boolean fullBleed) {
        this.fullBleed = fullBleed;
        if (itemLayout instanceof PostItemTablet) {
            if (fullBleed) {
                ((PostItemTablet) itemLayout).setLayoutMode(LayoutMode.FULL_BLEED_IMAGE);
            }
        } else {
            itemLayout.setInverted(fullBleed);
        }
    }

    /**
     * A post with several images shows them together, larger.
     */
    public final void setIsGalleryPost(boolean galleryPost) {
        this.galleryPost = galleryPost;
        itemLayout.setLargeImages(galleryPost);
    }

    @Override
    public void bindItem(Section section, FeedItem item) {
        itemLayout.bindItem(section, item);
    }

    @Override
    public FeedItem getItem() {
        return itemLayout != null ? itemLayout.getItem() : null;
    }

    @Override
    public void onPageOffsetChange(boolean onScreen, int offset) {
        itemLayout.setPageActive(onScreen && offset == 0);
        itemLayout.onPageOffsetChange(onScreen, offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        itemLayout.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        itemLayout.onLayout(l, t, r, b);
    }

    /**
     * The images of the post.
     */
    public final class Media {
        /**
         * The page is shown again: the images are brought back.
         */
        public void onResume() {
            if (itemLayout != null && itemLayout.getItem() != null) {
                itemLayout.onPageOffsetChange(true, 0);
            }
        }
    }
}
