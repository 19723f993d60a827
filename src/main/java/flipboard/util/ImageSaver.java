/*
 * Saves a feed item's full-size image to the device. It logs a usage event and starts a download
 * of the image URL, and it shows a progress dialog with a dismiss button while the download is
 * still running. An ImageSaveListener observes the task and also serves as the load handle that
 * the dialog's dismiss listener receives.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.dialog.DismissButtonDialogFragment;
import flipboard.io.DownloadManager;
import flipboard.io.DownloadTask;
import flipboard.io.ImageLoadHandle;
import flipboard.io.UsageEvent;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

public class ImageSaver {

    public static FlipLog log = FlipLog.getLogger("imageSave");


    /**
     * Returns the trimmed text after the last dot, with a leading dot, only when that dot comes
     * after the last slash. For "a/b.jpg " it gives ".jpg"; for "a.b/c" it returns null.
     */
    public static String extensionWithDot(String url) {
        int lastSlash = url.lastIndexOf('/');
        int lastDot = url.lastIndexOf('.');
        String extension = null;
        if (lastDot > lastSlash) {
            extension = "." + url.substring(lastDot + 1, url.length()).trim();
        }
        return extension;
    }


    public static void saveImageToDevice(FlipboardActivity activity, FeedItem item, Section section) {
        // Items without an unblocked image only log a misuse event and return before any download
        // starts.
        if (item.hasUnblockedImage() == false) {
            UsageEvent.logEvent("unwanted.try_save_invalid_image");
            return;
        }
        UsageEvent eventLog = new UsageEvent("event");
        eventLog.set("id", "saveImageToDevice");
        if (section != null) {
            eventLog.set("sectionIdentifier", section.getFeedId());
        }
        eventLog.submit();

        FlipboardManager flipboard = FlipboardManager.instance;
        String imageUrl = item.getImageUrlFull();
        assert (imageUrl != null);
        DownloadTask task = DownloadManager.instance.download(imageUrl, true, false);
        ImageSaveListener listener = new ImageSaveListener(item, flipboard, activity);

        // Skips the dialog when the download has already finished. The listener is added
        // afterwards in either case.
        if (!task.isComplete()) {
            showSavingDialog(activity, task, listener);
        }
        task.addObserver(listener);
    }


    static void showSavingDialog(FlipboardActivity activity, final DownloadTask task, final ImageLoadHandle loadHandle) {
        DismissButtonDialogFragment progressDialog = new DismissButtonDialogFragment();
        progressDialog.setTitle(R.string.save_image_loading);
        progressDialog.showDismissButton = true;
        progressDialog.cancelableOutside = false;
        progressDialog.listener = new DialogDismissListener(task, loadHandle);

        // The dialog is shown only while the activity is resumed. Otherwise it is built but never
        // displayed, and the download continues without it.
        if (activity.resumed) {
            progressDialog.show(activity.fragmentManager, "saving_image");
        }
    }

}
