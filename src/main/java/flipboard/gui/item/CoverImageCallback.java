/*
 * Takes a map of images keyed by id, picks the one keyed by the owner item's extras.description,
 * and shows it in the owner's image view; errors are ignored.
 */
package flipboard.gui.item;

import java.util.LinkedHashMap;

import flipboard.model.ImageSource;
import flipboard.service.ResultCallback;

/**
 * Receives the cover images loaded by remote id for a section tile and shows the tile's one.
 */
final class CoverImageCallback implements ResultCallback<LinkedHashMap<String, ImageSource>> {
    final SectionItemCoverImage owner;

    CoverImageCallback(SectionItemCoverImage owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(final LinkedHashMap<String, ImageSource> images) {
        // A null or empty map, or an item without extras, leaves the tile unchanged.
        if (images == null || images.isEmpty() || owner.item == null || owner.item.extras == null) {
            return;
        }
        final ImageSource image = images.get(owner.item.extras.description);
        if (image != null) {
            // Posting runs the image change on the view's thread, and the width is read when the
            // runnable runs, not when the result arrives.
            owner.post(new Runnable() {
                @Override
                public void run() {
                    owner.imageView.setImage(image.getUrlForWidth(owner.imageView.getWidth()));
                }
            });
        }
    }

    @Override
    public final void onError(String message) {
    }
}
