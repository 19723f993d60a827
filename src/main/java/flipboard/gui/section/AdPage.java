package flipboard.gui.section;

import android.content.Context;

import flipboard.model.ImageAsset;

/**
 * A variant of {@link flipboard.gui.section.SectionPageView} that holds a single ad item.
 */
public final class AdPage extends SectionPageView {
    private ImageAsset ad;

    /**
     * Any action bar the base constructor assigns is dropped below, and the page is flagged as an
     * image page.
     */
    public AdPage(Context context, Group sourceGroup, ImageAsset ad, boolean isTopLevel) {
        super(context, sourceGroup, isTopLevel);
        this.ad = ad;
        // ad pages have no action bar
        actionBar = null;
        setIsImagePage(true);
    }

    public final ImageAsset getAd() {
        return this.ad;
    }

}
