/*
 * Decodes an animated image for FLBitmapView off the main thread. It reuses a movie from the
 * shared soft-reference movieCache if one survives; otherwise it reads and decodes the download's
 * cached bytes and caches the result. A read error or running out of memory clears movieDownload
 * and falls back to a still bitmap. A generation counter guards against a view rebound in the
 * meantime.
 */
package flipboard.gui;

import android.graphics.Movie;
import android.os.AsyncTask;

import flipboard.io.BitmapCache;
import flipboard.io.DownloadTask;
import flipboard.io.ResourceInfo;
import flipboard.service.FlipboardManager;
import flipboard.util.FlipLog;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.LinkedList;
import java.util.List;

final class MovieDecodeTask extends AsyncTask<Object, Object, Object> {
    final FLBitmapView bitmapView;

    MovieDecodeTask(FLBitmapView bitmapView) {
        this.bitmapView = bitmapView;
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        FLBitmapView view = this.bitmapView;
        // Snapshot of the view's generation; if the generation changes before decoding ends, the
        // movie is not posted.
        int generation = view.generation.get();
        // Does nothing when there is no movie download or a movie is already set.
        if (view.movieDownload != null && view.movie == null) {
            Reference<Movie> reference = FLBitmapView.movieCache.get(view.movieDownload);
            Movie movie;
            if (reference != null) {
                movie = reference.get();
            } else {
                movie = null;
            }
            if (movie == null) {
                ResourceInfo resource = view.movieDownload.cacheEntry;
                try {
                    byte[] bytes = resource.readBytes();
                    // A null byte array yields length 0, so the length is never read from null.
                    movie = Movie.decodeByteArray(bytes, 0, bytes != null ? bytes.length : 0);
                    // movieCache is a static map shared by all views, so pruning and insertion
                    // happen under its lock.
                    synchronized (FLBitmapView.movieCache) {
                        // drop entries whose movies have already been collected
                        List<DownloadTask> linkedList = new LinkedList<>();
                        for (DownloadTask downloadTask : FLBitmapView.movieCache.keySet()) {
                            if (FLBitmapView.movieCache.get(downloadTask).get() == null) {
                                linkedList.add(downloadTask);
                            }
                        }
                        // Keys are removed only after the scan, so the key set is not modified
                        // while it is being iterated.
                        for (DownloadTask remove : linkedList) {
                            FLBitmapView.movieCache.remove(remove);
                        }
                        FLBitmapView.movieCache.put(view.movieDownload, new SoftReference<>(movie));
                    }
                } catch (IOException e) {
                    FlipLog log = FLBitmapView.log;
                    log.warn("Failed to read movie bytes", new Object[]{e});
                    DownloadTask downloadTask = view.movieDownload;
                    view.movieDownload = null;
                    FlipboardManager.instance.postToMainThread(new BitmapLoadTask(view, downloadTask));
                    movie = null;
                } catch (OutOfMemoryError e) {
                    // Empties the bitmap cache to free memory before falling back to the still
                    // image.
                    BitmapCache.instance.trimToSize(0);
                    DownloadTask downloadTask = view.movieDownload;
                    view.movieDownload = null;
                    FlipboardManager.instance.postToMainThread(new BitmapLoadTask(view, downloadTask));
                    movie = null;
                }
            }
            // Posted only if the generation is unchanged; MovieReadyTask checks it again on the
            // main thread.
            if (movie != null && view.generation.get() == generation) {
                FlipboardManager.instance.postToMainThread(new MovieReadyTask(view, generation, movie));
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object object) {
        if (!isCancelled()) {
            this.bitmapView.invalidate();
            this.bitmapView.startMovieTask();
            // movieCancelled is expected to be true here and is reset to false; finding it already
            // false is only logged.
            if (!this.bitmapView.movieCancelled.getAndSet(false)) {
                FLBitmapView.log.warn("Done loading movie, but according to the boolean we were already done");
            }
        }
    }
}
