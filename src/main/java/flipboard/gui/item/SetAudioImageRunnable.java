/*
 * Builds the mirrored reflection under the album art on the main thread. It acts only while the
 * reflection view is GONE, so once a reflection has been shown, later images are ignored. It uses
 * the downloaded bitmap when there is one and otherwise the album view's placeholder drawable. The
 * reflection is sized to the album view's measured width and height.
 */
package flipboard.gui.item;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import flipboard.gui.FLImageView;
import flipboard.io.FLBitmap;

final class SetAudioImageRunnable implements Runnable {
    final AudioImageCallback parent;
    final FLBitmap image;

    SetAudioImageRunnable(AudioImageCallback audioimagecallback, FLBitmap flbitmap) {
        super();
        parent = audioimagecallback;
        image = flbitmap;
    }

    @Override
    public final void run() {
        if(parent.tablet.reflectionView.getVisibility() == View.GONE) {
            Bitmap bitmap;
            if(image != null)
                bitmap = image.getBitmap();
            else
                bitmap = null;
            if(bitmap != null) {
                // Making the view visible is also what marks the reflection as done for any later
                // call.
                parent.tablet.reflectionView.setVisibility(View.VISIBLE);
                FLImageView flimageview = parent.tablet.reflectionView;
                flimageview.setBitmap(AudioItemTablet.createReflection(bitmap, parent.tablet.backgroundColor, parent.tablet.albumArtView.getMeasuredWidth(), parent.tablet.albumArtView.getMeasuredHeight()));
            } else {
                Drawable drawable = parent.tablet.albumArtView.getPlaceholder();
                // With neither a bitmap nor a placeholder, the view stays GONE, so a later image
                // can still fill it.
                if(drawable != null) {
                    parent.tablet.reflectionView.setVisibility(View.VISIBLE);
                    FLImageView flimageview = parent.tablet.reflectionView;
                    // createReflection takes a Bitmap, so the placeholder drawable is converted
                    // first.
                    flimageview.setBitmap(AudioItemTablet.createReflection(AudioItemTablet.drawableToBitmap(drawable), parent.tablet.backgroundColor, parent.tablet.albumArtView.getMeasuredWidth(), parent.tablet.albumArtView.getMeasuredHeight()));
                }
            }
        }
    }
}
