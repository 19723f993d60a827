/*
 * Keeps the app's link to the playback service. When the binding completes, it fills service and
 * mediaPlayer, registers with the service's event dispatcher, runs the one waiting request,
 * announces AUDIO_BECAME_ACTIVE and then resends the player's state. The play methods go through
 * request(), which starts and binds the service first when none is bound. Pause, stop and skip do
 * nothing without a service. The getters read the bound service's fields and fall back to null,
 * false or 0.
 */
package flipboard.service.audio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import flipboard.app.FlipboardApplication;
import flipboard.io.UsageEvent;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.FlipLog;
import flipboard.util.Observer;

/**
 * The app's handle on MediaPlayerService. It starts and binds the service, passes play, pause,
 * stop and skip requests on (a request made before the binding is done waits in pendingRequest),
 * and forwards the service's events to its own observers.
 */
public final class AudioPlayer extends AudioManager implements ServiceConnection, Observer<MediaPlayerService, PlayerEvent, Object> {
    public static final FlipLog LOG = FlipLog.getLogger("audio");
    /**
     * Set by the constructor, so it points at the most recently built player.
     */
    public static AudioPlayer instance;
    /** the player while it has a service bound */
    public static AudioPlayer currentPlayer;

    final Context context;
    /**
     * Set on connection and cleared on disconnection. While it is null, every control except play
     * is ignored.
     */
    public MediaPlayerService service;
    /** the same service, for callers that read it under this name */
    public MediaPlayerService mediaPlayer;
    public final AudioPlayer connection = this;
    /**
     * Holds at most one request: a second play made before the binding completes replaces the
     * first.
     */
    public Request pendingRequest;
    /**
     * Stays true from a successful bindService until onServiceDisconnected, so repeated connect
     * calls bind only once.
     */
    private boolean bound;

    public AudioPlayer(FlipboardApplication application) {
        this.context = application;
        instance = this;
    }

    public static boolean isAudioItem(FeedItem item) {
        return item != null && "audio".equals(item.itemType);
    }

    public static void logUsage(String action) {
        UsageEvent event = new UsageEvent("audio");
        event.set("action", action);
        event.submit();
    }

    // ---- service connection

    /**
     * Starts the service if needed and binds to it.
     */
    public final void connect(boolean start) {
        Intent intent = new Intent(context, MediaPlayerService.class);
        if (start) {
            context.startService(intent);
        }
        bind(true);
    }

    public final void bind(boolean autoCreate) {
        if (!bound) {
            // bindService returning false leaves bound false, so the next call tries again. With
            // flags 0 the connection waits until the service is created by other means, such as
            // startService.
            bound = context.bindService(new Intent(context, MediaPlayerService.class), this,
                    autoCreate ? Context.BIND_AUTO_CREATE : 0);
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder's service may be null, so the dispatcher registration below checks it.
        MediaPlayerService s = ((PlayerBinder) binder).service;
        service = s;
        mediaPlayer = s;
        currentPlayer = this;
        if (s != null && s.eventDispatcher != null) {
            s.eventDispatcher.addObserver(this);
        }
        // The request is taken and cleared before it runs, so a later reconnection cannot run it a
        // second time.
        Request request = pendingRequest;
        pendingRequest = null;
        if (request != null) {
            request.run();
        }
        // Observers hear of the binding only after the waiting request was handed to the service,
        // and refresh then sends the current player state.
        notifyObservers(PlayerEvent.AUDIO_BECAME_ACTIVE, null);
        refresh();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        service = null;
        mediaPlayer = null;
        bound = false;
        // Another player may have bound since, so the shared reference is cleared only when it
        // still points here.
        if (currentPlayer == this) {
            currentPlayer = null;
        }
        notifyObservers(PlayerEvent.MEDIAPLAYERSERVICE_UNREACHABLE, null);
    }

    /**
     * Tells the observers the player's current state again.
     */
    public final void refresh() {
        MediaPlayerService s = service;
        if (s != null && s.player != null) {
            notifyObservers(PlayerEvent.PLAYERSTATE_CHANGED, s.player.state);
        }
    }

    @Override
    public final void onChanged(MediaPlayerService source, PlayerEvent event, Object arg) {
        notifyObservers(event, arg);
        // Observers first get STOP_SERVICE itself, then AUDIO_BECAME_INACTIVE with the same
        // argument.
        if (event == PlayerEvent.STOP_SERVICE) {
            notifyObservers(PlayerEvent.AUDIO_BECAME_INACTIVE, arg);
        }
    }

    public final boolean isBound() {
        return bound;
    }

    public final boolean isConnected() {
        return service != null;
    }

    public final boolean isServiceConnected() {
        return service != null;
    }

    public final boolean hasService() {
        return service != null;
    }

    /**
     * Runs the request now when the service is bound, otherwise after binding.
     */
    private void request(Runnable request) {
        if (service != null) {
            request.run();
        } else {
            // connect(true) starts the service as well as binding it, so it keeps running beyond
            // this binding.
            pendingRequest = new Request(request);
            connect(true);
        }
    }

    /**
     * A request waiting for the binding. The play button may set its action to "play" instead.
     */
    public final class Request implements Runnable {
        public String action;
        final Runnable task;

        Request(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Setting action to "play" discards the wrapped task and resumes playback through
            // service.play instead.
            if ("play".equals(action)) {
                service.play("inAppPlayButton");
            } else {
                task.run();
            }
        }
    }

    // ---- requests

    public final void play(final FeedItem item, final Section section, final String reason) {
        request(new Runnable() {
            @Override
            public void run() {
                service.playItem(item, section, reason);
            }
        });
    }

    public final void play(final String url, final String title, final String artist, final String reason) {
        request(new Runnable() {
            @Override
            public void run() {
                service.playSong(url, title, artist, reason);
            }
        });
    }

    /**
     * Unlike play, this is not queued: without a bound service the call is dropped.
     */
    public final void pause(String reason) {
        MediaPlayerService s = service;
        if (s != null) {
            s.pausePlayback(reason, false);
        }
    }

    public final void stop() {
        stop("stop");
    }

    public final void stop(String reason) {
        MediaPlayerService s = service;
        if (s != null) {
            s.stopPlayback(reason);
        }
    }

    public final void seekForward() {
        MediaPlayerService s = service;
        if (s != null) {
            s.skipTrack(true, false, "skipForward");
        }
    }

    public final void seekBackward() {
        MediaPlayerService s = service;
        if (s != null) {
            s.skipTrack(false, false, "skipBackward");
        }
    }

    // ---- state

    @Override
    public final FeedItem getCurrentItem() {
        MediaPlayerService s = service;
        return s != null ? s.currentItem : null;
    }

    public final Section getSection() {
        MediaPlayerService s = service;
        return s != null ? s.currentSection : null;
    }

    public final SongInfo getSongInfo() {
        MediaPlayerService s = service;
        return s != null ? s.currentSong : null;
    }

    public final boolean isActive() {
        MediaPlayerService s = service;
        return s != null && s.isActive();
    }

    public final boolean isPlaying() {
        MediaPlayerService s = service;
        // True only while the player's state is STARTED, so preparing, paused or stopped all give
        // false.
        return s != null && s.player != null && s.player.isStarted();
    }

    @Override
    public final boolean isPaused() {
        MediaPlayerService s = service;
        return s != null && s.player != null && s.player.isPaused();
    }

    public final boolean isLoading() {
        MediaPlayerService s = service;
        return s != null && s.preparing;
    }

    public final boolean isSeekable() {
        MediaPlayerService s = service;
        return s != null && s.player != null && s.player.isSeekable();
    }

    /**
     * Gives 0 unless the player is started or paused; for example, while a song is still
     * preparing, this returns 0 rather than asking the media player.
     */
    public final int getDuration() {
        MediaPlayerService s = service;
        return s != null && s.player != null && (isPlaying() || isPaused()) ? s.player.getDuration() : 0;
    }

    public final int getCurrentPosition() {
        MediaPlayerService s = service;
        return s != null && s.player != null && (isPlaying() || isPaused()) ? s.player.getCurrentPosition() : 0;
    }
}
