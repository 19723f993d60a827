/*
 * Receives a map keyed by strings and looks up the cover item's source description in it. When an
 * image source is found, it posts a SetCoverImageRunnable to the main thread.
 */
package flipboard.gui.item;

import flipboard.model.ImageSource;
import flipboard.service.FlipboardManager;
import flipboard.service.ResultCallback;

import java.util.LinkedHashMap;

final class ImageLoadCallback implements ResultCallback {
    final SectionItemCoverImage image;

    ImageLoadCallback(SectionItemCoverImage sectionitemcoverimage) {
        super();
        image = sectionitemcoverimage;
    }

    @Override
    public final void onResult(Object obj) {
        obj = (LinkedHashMap)obj;
        // A missing key and a null value both leave the cover unchanged. Errors are ignored as
        // well.
        obj = (ImageSource)((LinkedHashMap) (obj)).get(image.item.extras.description);
        if(obj != null) {
            FlipboardManager.instance.postToMainThread(new SetCoverImageRunnable(this, ((ImageSource) (obj))));
            return;
        } else {
            return;
        }
    }

    @Override
    public final void onError(String s) {
    }
}
