/*
 * Carries a section and its tile's image view from bindItem to the image loader's reply. A result
 * and an error are both handed to the main thread, as runnables built from this callback, since
 * Android views may only be changed there.
 */
package flipboard.gui.grid;

import flipboard.gui.FLImageView;
import flipboard.model.ImageSource;
import flipboard.service.FlipboardManager;
import flipboard.service.ResultCallback;
import flipboard.service.Section;

import java.util.LinkedHashMap;

final class ItemLoadCallback implements ResultCallback<LinkedHashMap<String, ImageSource>> {
    final GridAdapter adapter;
    final Section item;
    final FLImageView imageView;

    ItemLoadCallback(GridAdapter adapter, Section item, FLImageView imageView) {
        this.adapter = adapter;
        this.item = item;
        this.imageView = imageView;
    }

    @Override
    public final void onResult(LinkedHashMap<String, ImageSource> sources) {
        FlipboardManager.instance.runOnMainThread(new GridItemImageUpdater(this, sources));
    }

    @Override
    public final void onError(String errorMessage) {
        FlipboardManager.instance.runOnMainThread(new GridItemFallbackUpdater(this));
    }

}
