/*
 * Main-thread step after decoding. If the view's generation still matches, a movie with positive
 * duration is shown. A movie without positive duration is instead treated as a still image loaded
 * from the movie download, and then the view is reset.
 */
package flipboard.gui;

import android.graphics.Movie;

import flipboard.io.BitmapCache;

final class MovieReadyTask implements Runnable {
    final FLBitmapView bitmapView;
    final int generation;
    final Movie movie;

    MovieReadyTask(FLBitmapView bitmapView, int i, Movie movie) {
        this.bitmapView = bitmapView;
        this.generation = i;
        this.movie = movie;
    }

    @Override
    public final void run() {
        if (this.bitmapView.generation.get() == this.generation) {
            if (this.movie.duration() > 0) {
                this.bitmapView.setMovie(this.movie);
            } else if (this.bitmapView.movieDownload != null) {
                this.bitmapView.setBitmap(BitmapCache.instance.load(this.bitmapView.movieDownload, false));
                this.bitmapView.reset();
            }
        }
    }
}
