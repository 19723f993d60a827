/*
 * Abstract base for screens where the user picks a new avatar image and uploads it. choosePicture
 * builds an options dialog from two system sources (camera and existing photo), the pictures of
 * logged-in services other than Flipboard that have one, and a remove option. The user's choice
 * goes to AvatarSourceListener. Picked images come back through onActivityResult into
 * handleImageResult, which decodes, shrinks, crops to a square, rotates, encodes to JPEG and
 * starts the upload. The current avatar URL lives in avatarUrls, which is kept across recreation
 * and redrawn by loadAvatar on every onStart. Upload progress is a dialog found by the tag
 * "progress".
 */
package flipboard.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FlipboardToast;
import flipboard.gui.dialog.DismissButtonDialogFragment;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.io.DownloadManager;
import flipboard.io.DownloadTask;
import flipboard.model.SocialAccount;
import flipboard.service.AvatarUploadTask;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class ChooseAvatarActivity extends FlipboardActivity {
    FlipLog log = FlipLog.getLogger("avatar chooser");
    /**
     * Holds one element, the avatar URL. It is retained across recreation through
     * onRetainCustomNonConfigurationInstance.
     */
    protected String[] avatarUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation this returns the array handed out by
        // onRetainCustomNonConfigurationInstance, so a URL set before rotation is kept instead of
        // being reloaded from the account.
        avatarUrls = (String[]) getLastCustomNonConfigurationInstance();

        if(avatarUrls == null) {
            avatarUrls = new String[1];
            // The slot stays null when the user has no Flipboard account, and loadAvatar then
            // shows only the default drawable.
            ServiceAccount flipboard = FlipboardManager.instance.currentUser.getAccount("flipboard");
            if (flipboard != null) {
                avatarUrls[0] = flipboard.info.getPictureUrl();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadAvatar();
    }

    public void choosePicture(View v) {
        final List <String> labels = new ArrayList <String>();
        final List <Object> images = new ArrayList <Object>();
        labels.add(getString(R.string.take_photo));
        images.add(R.drawable.camera);
        labels.add(getString(R.string.choose_existing_photo));
        images.add(R.drawable.photos);
        // The listener gets this count (2), so it can tell the system rows apart from the service
        // rows that follow them in labels.
        final int systemOptionsCount = labels.size();

        List <SocialAccount> serviceList = manager.getLoggedInServices();

        //Add the avatars of the logged in non-flipboard services that have one
        List <SocialAccount> mAccountArrayList = new ArrayList <SocialAccount>();
        // The first pass only filters: accounts without a picture URL and the one whose display
        // name is Flipboard (any case) are dropped. The second pass adds one label and picture per
        // remaining account, so labels and images stay index-aligned.
        for (SocialAccount account : serviceList) {
            final ServiceAccount user = manager.currentUser.getAccount(account.name);
            //Ignore accounts without a photo
            if (user.info.getPictureUrl() == null) {
                continue;
            }
            if (!"flipboard".equalsIgnoreCase(account.getDisplayName())) {
                mAccountArrayList.add(account);
            }
        }
        for (SocialAccount account : mAccountArrayList) {
            final ServiceAccount user = manager.currentUser.getAccount(account.name);
            labels.add(StringUtil.format("%s (%s)", account.getDisplayName(), user.info.screenName));
            images.add(user.info.getPictureUrl());
        }

        //Add the remove photo option
        labels.add(getString(R.string.remove_photo));
        images.add(R.drawable.icon_remove);

        //the callback for selecting one of the above options
        AvatarSourceListener choosePictureResponseListener = new AvatarSourceListener(this, labels, mAccountArrayList, systemOptionsCount);

        //show the option dialog with the options built above
        OptionsDialogFragment dialog = new OptionsDialogFragment();
        dialog.setTitleRes(R.string.compose_screen_pick_source);
        // labels and images are parallel lists; images holds either a drawable resource id or a
        // picture URL string.
        dialog.adapter = new AvatarOptionAdapter(this, labels, images);
        dialog.listener = choosePictureResponseListener;
        dialog.show(fragmentManager, "source");
    }

    /**
     * Returns the shared array itself, so writes to avatarUrls[0] before a configuration change
     * are visible to the next instance.
     */
    @Override
    public final Object onRetainCustomNonConfigurationInstance() {
        return avatarUrls;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleImageResult(requestCode, resultCode, data);
    }

    /**
     * Only results with RESULT_OK are handled. Request code 8281 takes the bitmap from the "data"
     * extra. Request code 8282 decodes the picked file. Any other code leaves bitmap null, which
     * ends at the error log below.
     */
    final void handleImageResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }

        // Fetch the bitmap.
        final int kMaxIconSize = 256;
        Bitmap bitmap = null;
        int orientation = 0;
        if (requestCode == 8281) {
            // Photo taken with the camera
            bitmap = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == 8282) {
            if (data == null) {
                return;
            }

            // Existing picture chosen by the user
            Uri uri = data.getData();
            final String path = AndroidUtil.getPath(uri, this);
            if (path == null) {
                FlipboardToast.showFailure(this, getString(R.string.upload_bad_image));
                return;
            }

            // Load a subsampled bitmap close to the max size we are going to end up using.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);

            // Bounds-only decode first, then a sample factor from the smaller ratio. Example:
            // 2048x1536 gives min(8, 6) = 6. Factors of 0 or 1 keep full resolution.
            int sampleSize = Math.min(opts.outWidth / kMaxIconSize, opts.outHeight / kMaxIconSize);
            opts = new BitmapFactory.Options();
            if (sampleSize > 1) {
                opts.inSampleSize = sampleSize;
            }
            bitmap = BitmapFactory.decodeFile(path, opts);

            //if this is a url
            if ((bitmap == null) && (path.startsWith("http:") | path.startsWith("https:"))) {
                // A null decode with an http or https path means the file is remote. It is
                // downloaded, and AvatarUploadListener receives the original data and codes, so
                // the result is handled once the download completes.
                DownloadTask downloadTask = DownloadManager.instance.download(path, false, false);
                showProgress();
                downloadTask.addObserver(new AvatarUploadListener(this, data, requestCode, resultCode));
                return;
            }

            if (bitmap == null) {
                FlipboardToast.showFailure(this, getString(R.string.upload_bad_image));
                return;
            }

            // Scale down bitmap.
            if (bitmap.getWidth() > kMaxIconSize || bitmap.getHeight() > kMaxIconSize) {
                // Keeps the aspect ratio with the longer side at 256. Example: 600x400 gives
                // newWidth 256 and newHeight (int)(256 * 0.667) = 170.
                int newWidth, newHeight;
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    newWidth = kMaxIconSize;
                    newHeight = (int) (kMaxIconSize * ((double) bitmap.getHeight() / bitmap.getWidth()));
                } else {
                    newHeight = kMaxIconSize;
                    newWidth = (int) (kMaxIconSize * ((double) bitmap.getWidth() / bitmap.getHeight()));
                }
                bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            }
            // Determine its orientation.
            try {
                ExifInterface exif = new ExifInterface(path);
                int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (exifOrientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        orientation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        orientation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        orientation = 270;
                        break;
                }
            } catch (IOException e) {
                FlipLog.MAIN.warn(e);
            }
        }

        if (bitmap == null) {
            log.error("No valid bitmap, can't update avatar");
            return;
        }

        // Crop to square.
        int sq = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Centre crop on the longer side. Example: 256x170 gives sq 170 and x offset (256 - 170) /
        // 2 = 43. A camera bitmap skips the scale step, so its square can be larger than 256.
        if (bitmap.getWidth() > sq) {
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - sq) / 2, 0, sq, sq);
        } else if (bitmap.getHeight() > sq) {
            bitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - sq) / 2, sq, sq);
        }

        // Adjust orientation.
        if (orientation != 0) {
            // Rotating about the centre of a square keeps the same sq by sq bounds for 90, 180 and
            // 270 degrees. Orientation is only set in the 8282 branch, so camera bitmaps are never
            // rotated.
            Bitmap oriented = Bitmap.createBitmap(sq, sq, bitmap.getConfig());
            Canvas canvas = new Canvas(oriented);
            Matrix m = new Matrix();
            m.setRotate(orientation, sq / 2f, sq / 2f);
            canvas.drawBitmap(bitmap, m, new Paint());
            bitmap.recycle();
            bitmap = oriented;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

        byte[] bytes = bos.toByteArray();
        bitmap.recycle();

        AvatarPickerCallback callback = new AvatarPickerCallback(this);
        // The refresh task is queued on the main thread before the upload starts, and the callback
        // receives the upload outcome.
        manager.postToMainThread(new AvatarRefreshTask(this));
        new AvatarUploadTask(manager, manager.currentUser).uploadAvatar(bytes, "image/jpeg", callback);
    }

    protected final void showProgress() {
        FragmentManager fm = fragmentManager;
        // Nothing is shown while the activity is not resumed. The tag check keeps a second
        // progress dialog from stacking on the first.
        if (!this.resumed) {
            return;
        }
        if (fm.findFragmentByTag("progress") == null) {
            DismissButtonDialogFragment dialogFragment = new DismissButtonDialogFragment();
            dialogFragment.setTitle(R.string.fl_account_progress_upload_avatar);
            dialogFragment.listener = new AvatarDialogCallbacks(this);
            dialogFragment.show(fm, "progress");
        }
    }

    protected final void hideProgress() {
        DialogFragment dlg = (DialogFragment) fragmentManager.findFragmentByTag("progress");
        // The dialog is dismissed only while its hosting activity is resumed; otherwise it stays
        // in place.
        if (dlg != null && ((FlipboardActivity) dlg.getActivity()).resumed) {
            dlg.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (FlipboardManager.instance.isLoggingOut) {
            getMenuInflater().inflate(R.menu.debug_options, menu);
        }
        return true;
    }

    final void loadAvatar() {
        FLImageView avatarView = (FLImageView) findViewById(R.id.account_avatar);
        if (avatarView != null) {
            avatarView.setBitmap(R.drawable.avatar_default);
            // The default drawable shows first, then the image for avatarUrls[0] is requested.
            avatarView.setImage("");
            avatarView.setImage(avatarUrls[0]);
        }
    }
}
