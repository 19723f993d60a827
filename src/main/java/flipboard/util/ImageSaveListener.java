/*
 * Reacts to each state change of the image download. In-between states are ignored. Once the task
 * finishes it stops observing, tries the insert only on Ready, then posts the outcome to the main
 * thread for the UI.
 */
package flipboard.util;

import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.io.DownloadState;
import flipboard.io.DownloadTask;
import flipboard.io.ImageLoadHandle;
import flipboard.io.ResourceInfo;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;

import java.io.FileNotFoundException;

/**
 * Watches the download of an item's image and, once it is ready, puts it in the device's
 * pictures. The saving dialog is closed and the outcome shown either way.
 */
final class ImageSaveListener extends ImageLoadHandle {
    final FeedItem item;
    final FlipboardManager manager;
    final FlipboardActivity activity;

    ImageSaveListener(FeedItem item, FlipboardManager manager, FlipboardActivity activity) {
        this.item = item;
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object source, Object newState, Object info) {
        DownloadTask task = (DownloadTask) source;
        boolean saved;
        switch ((DownloadState) newState) {
            case Pending:
            case Scheduled:
            case Progress:
            case Loading:
                return;
            case Ready:
                task.removeObserver(this);
                saved = save((ResourceInfo) info);
                break;
            // Any state not listed above counts as a failure, and the observer is still removed so
            // no later callback reaches it.
            default:
                task.removeObserver(this);
                saved = false;
                break;
        }
        // A final copy is needed so the anonymous Runnable can capture the outcome.
        final boolean success = saved;
        manager.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The dialog may already be gone, since the user can close it first, so a null
                // lookup is skipped.
                DialogFragment dialog = (DialogFragment) activity.fragmentManager.findFragmentByTag("saving_image");
                if (dialog != null) {
                    dialog.dismiss();
                }
                activity.getMessageView().showWithIcon(success ? R.drawable.progress_check : R.drawable.progress_fail,
                        activity.getString(R.string.save_image_to_device));
            }
        });
    }

    private boolean save(ResourceInfo info) {
        try {
            // insertImage gives null when the store refuses the image, which is reported as a
            // failure. A missing file throws instead, and is logged and also reported as a
            // failure.
            String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                    info.getFile().getPath(), item.title, null);
            return url != null;
        } catch (FileNotFoundException e) {
            ImageSaver.log.warn(e);
            return false;
        }
    }
}
