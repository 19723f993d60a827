/*
 * Runnable that fills a grid tile's image view for a section by choosing, in this order: the
 * section's own image URL with a top gradient, a solid service color for service sections, the
 * current item's image with the gradient, or a plain line color. Each branch calls reset on the
 * view before it sets anything.
 */
package flipboard.gui.grid;

import android.graphics.Color;

import flipboard.app.R;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;

final class GridItemFallbackUpdater implements Runnable {
    final ItemLoadCallback holder;

    GridItemFallbackUpdater(ItemLoadCallback callback) {
        this.holder = callback;
    }

    @Override
    public final void run() {
        if (this.holder.item.getImageUrl() != null) {
            this.holder.imageView.reset();
            this.holder.imageView.setImage(this.holder.item.getImageUrl());
            this.holder.imageView.setForeground(this.holder.imageView.getResources().getDrawable(R.drawable.top_text_gradient));
        } else if (this.holder.item.state.isServiceSection) {
            this.holder.imageView.reset();
            SocialAccount serviceConfig = FlipboardManager.instance.getServiceConfig(this.holder.item.meta.service);
            // With no label the view is only reset, and no color or image is set.
            if (serviceConfig.sectionLabel != null) {
                this.holder.imageView.setForeground(null);
                // The "#FF" prefix makes the color fully opaque, so the label must be six hex
                // digits: "123456" becomes "#FF123456", and anything else makes parseColor throw.
                this.holder.imageView.setBackgroundColor(Color.parseColor("#FF" + serviceConfig.sectionLabel));
            }
        } else {
            this.holder.imageView.reset();
            // With no current item either, the tile gets no image and no foreground, only the line
            // color.
            if (this.holder.item.currentItem != null) {
                this.holder.imageView.setForeground(this.holder.imageView.getResources().getDrawable(R.drawable.top_text_gradient));
                this.holder.imageView.setImage(this.holder.item.currentItem);
            } else {
                this.holder.imageView.setForeground(null);
                this.holder.imageView.setBackgroundColor(this.holder.adapter.context.getResources().getColor(R.color.content_drawer_lines));
            }
        }
    }
}
