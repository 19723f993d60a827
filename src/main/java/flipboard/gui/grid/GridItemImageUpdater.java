/*
 * Runnable that fills a grid tile's image view once a map of images keyed by feed id is ready. It
 * prefers the map's image sized to the view's measured width, then the current item's cover image.
 * After those come the section's image URL, a service color, the current item's image and finally
 * a line color. Only the map image and the cover image get the top gradient foreground.
 */
package flipboard.gui.grid;

import android.graphics.Color;

import flipboard.app.R;
import flipboard.model.ImageSource;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;

import java.util.LinkedHashMap;

final class GridItemImageUpdater implements Runnable {
    final ItemLoadCallback holder;
    final LinkedHashMap imageMap;

    GridItemImageUpdater(ItemLoadCallback callback, LinkedHashMap map) {
        this.holder = callback;
        this.imageMap = map;
    }

    @Override
    public final void run() {
        // The map's values must be ImageSource objects; a feed id that is not in the map, or an
        // entry with no URL for this width, falls through to the other sources.
        ImageSource imageSource = (ImageSource) this.imageMap.get(this.holder.item.getFeedId());
        if (imageSource != null && imageSource.getUrlForWidth(this.holder.imageView.getMeasuredWidth()) != null) {
            this.holder.imageView.reset();
            this.holder.imageView.setImage(imageSource.getUrlForWidth(this.holder.imageView.getMeasuredWidth()));
            this.holder.imageView.setForeground(this.holder.imageView.getResources().getDrawable(R.drawable.top_text_gradient));
        } else if (this.holder.item.currentItem == null || this.holder.item.currentItem.getCoverImage() == null) {
            if (this.holder.item.getImageUrl() != null) {
                this.holder.imageView.reset();
                this.holder.imageView.setImage(this.holder.item.getImageUrl());
            } else if (this.holder.item.state.isServiceSection) {
                this.holder.imageView.reset();
                SocialAccount serviceConfig = FlipboardManager.instance.getServiceConfig(this.holder.item.meta.service);
                // A null label leaves the view reset with nothing set on it.
                if (serviceConfig.sectionLabel != null) {
                    this.holder.imageView.setForeground(null);
                    // The "#FF" prefix makes the color opaque, so the label must be six hex
                    // digits: "123456" becomes "#FF123456".
                    this.holder.imageView.setBackgroundColor(Color.parseColor("#FF" + serviceConfig.sectionLabel));
                }
            } else {
                this.holder.imageView.reset();
                if (this.holder.item.currentItem != null) {
                    // Unlike the section image URL in the fallback updater, this image is set
                    // without a gradient foreground.
                    this.holder.imageView.setImage(this.holder.item.currentItem);
                } else {
                    this.holder.imageView.setForeground(null);
                    this.holder.imageView.setBackgroundColor(this.holder.adapter.context.getResources().getColor(R.color.content_drawer_lines));
                }
            }
        } else {
            this.holder.imageView.reset();
            this.holder.imageView.setImage(this.holder.item.currentItem.getCoverImage());
            this.holder.imageView.setForeground(this.holder.imageView.getResources().getDrawable(R.drawable.top_text_gradient));
        }
    }
}
