/*
 * Shows a table-of-contents tile that holds a SectionItemCoverImage and fills it. bindItem writes
 * the cover's fields and child views directly and moves the cover's extras listener from the
 * previous item to the new one. It also sets up the image and subscribe click handlers. The
 * hosting context must be an Activity, because onFinishInflate casts it to register for a context
 * menu.
 */
package flipboard.gui.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.FLRelativeLayout;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.FlipLog;
import flipboard.util.StringUtil;

public class SectionItemTablet extends FLRelativeLayout implements ItemBinder {
    public static final FlipLog log = FlipLog.getLogger("section-item");

    FeedItem item;
    Section section;
    SectionItemCoverImage coverImage;

    public SectionItemTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((Activity) getContext()).registerForContextMenu(this);
        coverImage = (SectionItemCoverImage) findViewById(R.id.section_tile_cover_image);
    }


    @Override
    public final void bindItem(Section section, FeedItem sectionItem) {
        this.item = sectionItem;
        this.section = section;
        setTag(sectionItem);

        FeedItem item = this.item;
        SectionItemCoverImage coverImage = this.coverImage;
        FeedItem previous = coverImage.item;
        // Unregistering from the previous item's extras stops a reused tile from getting updates
        // for its old item.
        if (previous != null && previous.isSectionItem() && previous.extras != null) {
            previous.extras.removeListener(coverImage);
        }
        coverImage.section = section;
        coverImage.item = item;
        // The item is stored on the cover first because setImageOnView reads coverImage.item, not
        // its argument.
        coverImage.setImageOnView(item);

        if (coverImage.item.imageInfo != null) {
            coverImage.avatarView.setImage(coverImage.item.imageInfo);
            coverImage.avatarView.setVisibility(VISIBLE);
        } else {
            coverImage.avatarView.setVisibility(GONE);
        }

        coverImage.titleView.setText(coverImage.item.getTitleText());

        // The byline is only set when sourceType is non-null; otherwise the curator view keeps
        // whatever text it had.
        if (coverImage.item.sourceType != null) {
            coverImage.curatorView.setText(StringUtil.format(coverImage.getContext().getString(R.string.toc_magazine_byline), coverImage.item.sourceType));
        }

        coverImage.updateAttribution();

        // Registered after the views are filled, so any onChanged that follows refreshes the
        // subscribe button and attribution of this item.
        if (coverImage.item.isSectionItem() && coverImage.item.extras != null) {
            coverImage.item.extras.addListener(coverImage);
        }

        // The listener is kept on the cover so onPageOffsetChange can attach it to a replacement
        // image view.
        coverImage.imageClickListener = new CoverImageClickListener(coverImage);
        coverImage.imageView.setOnClickListener(coverImage.imageClickListener);
        coverImage.updateSubscribeButton();
        coverImage.subscribeButton.setOnClickListener(new SectionItemWrapper(coverImage));

        // The sponsored badge is only ever made visible here.
        if (sectionItem.hasImage) {
            findViewById(R.id.sponsoredView).setVisibility(View.VISIBLE);
        }
    }


    @Override
    public FeedItem getItem() {
        return item;
    }
}
