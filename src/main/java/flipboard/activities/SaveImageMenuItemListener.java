/*
 * Saves the image shown on the detail screen to the device.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.model.Picture;
import flipboard.util.ImageSaver;

final class SaveImageMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final DetailActivity activity;

    SaveImageMenuItemListener(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // ImageSaver takes a FeedItem, so a throwaway item carries the activity's imageUrl as its
        // fallback image's medium URL.
        FeedItem item = new FeedItem();
        item.fallbackImage = new Picture();
        item.fallbackImage.mediumUrl = this.activity.imageUrl;
        ImageSaver.saveImageToDevice(this.activity, item, this.activity.section);
        // Returning true marks the menu click as handled.
        return true;
    }
}
