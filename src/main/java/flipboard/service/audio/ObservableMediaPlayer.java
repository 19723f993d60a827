package flipboard.service.audio;

import android.media.MediaPlayer;

import flipboard.util.ObservableSource;

/**
 * A MediaPlayer that keeps its state and tells stateSource's observers about every change.
 * currentId is the URL that was last given to it.
 */
public final class ObservableMediaPlayer extends MediaPlayer {
    public volatile PlayerState state = PlayerState.EMPTY;
    public volatile String currentId;
    volatile boolean preparing;
    public final ObservableSource<ObservableMediaPlayer, PlayerState, Object> stateSource =
            new ObservableSource<ObservableMediaPlayer, PlayerState, Object>(this);

    ObservableMediaPlayer() {
    }

    /**
     * Sets the state; with notify set the observers hear of it.
     */
    public final void setState(PlayerState newState, boolean notify) {
        state = newState;
        if (notify) {
            stateSource.notifyObservers(newState, null);
        }
    }

    /**
     * Starts preparing the given URL asynchronously.
     */
    final void prepare(String url) throws java.io.IOException {
        reset();
        currentId = url;
        preparing = true;
        setDataSource(url);
        prepareAsync();
    }

    @Override
    public final void setOnPreparedListener(final OnPreparedListener listener) {
        super.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                preparing = false;
                setState(PlayerState.PREPARED, true);
                listener.onPrepared(mp);
            }
        });
    }

    @Override
    public final void start() {
        super.start();
        setState(PlayerState.STARTED, true);
    }

    @Override
    public final void pause() {
        super.pause();
        setState(PlayerState.PAUSED, true);
    }

    @Override
    public final void stop() {
        super.stop();
        setState(PlayerState.STOPPED, true);
    }

    @Override
    public final void reset() {
        super.reset();
        preparing = false;
        setState(PlayerState.EMPTY, false);
    }

    public final boolean isPreparing() {
        return preparing;
    }

    public final boolean isStarted() {
        return state == PlayerState.STARTED;
    }

    public final boolean isPaused() {
        return state == PlayerState.PAUSED;
    }

    /**
     * Streams of unknown length cannot be sought.
     */
    public final boolean isSeekable() {
        return (state == PlayerState.STARTED || state == PlayerState.PAUSED) && getDuration() > 0;
    }
}
