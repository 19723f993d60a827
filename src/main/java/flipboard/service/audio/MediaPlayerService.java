/*
 * Runs audio playback for feed items and plain URLs in one long-lived Android service, driven from
 * bound clients, notification button intents, the media button receiver, audio focus callbacks and
 * player callbacks. A play request goes from playItem or play to startPlayback and beginPlayback,
 * which takes audio focus and the Wi-Fi lock, records currentSong and posts a PrepareTask to the
 * handler thread. onPrepared then either starts the player through resumePlayback, prepares again
 * if the song changed meanwhile, or tears down. Stop paths run through stopPlayback, pausePlayback
 * and stopWithCleanup, and end in shutdown; each parks a ten-minute task on the shared timer in
 * the single idleStopTask slot. Every start and pause opens or closes a "listen" UsageEvent, whose
 * duration and stopReason are kept in fields between calls.
 */
package flipboard.service.audio;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;

import flipboard.activities.AudioPlayerActivity;
import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.io.FLBitmap;
import flipboard.io.UsageEvent;
import flipboard.io.Analytics;
import flipboard.service.Section;
import flipboard.util.FlipLog;
import flipboard.util.UrlBitmapLoader;
import flipboard.util.ObservableSource;
import flipboard.util.Observer;
import flipboard.util.StringUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Bound and started service that owns one ObservableMediaPlayer and plays through a section's audio items.
 * It keeps the foreground notification, the lock screen controls, audio focus, a Wi-Fi lock and
 * "listen" usage events in step with the player. Callbacks on preparing and stopRequested are
 * guarded by synchronizing on the service, because preparation runs on a separate handler thread.
 */
public class MediaPlayerService extends Service implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, Observer {
    public static FlipLog LOG = AudioPlayer.LOG;
    /**
     * Last constructed service; the receiver and the static helpers reach the service through this
     * field, and onDestroy clears it only if it still points at this object.
     */
    public static MediaPlayerService instance;
    public String startReason;
    public boolean keepNotification = false;
    public ObservableMediaPlayer player;
    public SongInfo currentSong;
    /**
     * Set true on every start command and false in shutdown and onDestroy, so it reports whether
     * the service is started rather than whether audio is audible.
     */
    public static boolean running;
    AudioManager audioManager;
    ComponentName mediaButtonReceiver;
    RemoteControlClient remoteControl;
    ObservableSource<MediaPlayerService, PlayerEvent, Object> eventDispatcher;
    /**
     * True from the moment a PrepareTask is posted until onPrepared or onError clears it; read and
     * written under the service lock together with stopRequested.
     */
    boolean preparing;
    boolean stopRequested;
    private HandlerThread handlerThread;
    private Handler handler;
    private WifiManager.WifiLock wifiLock;
    /**
     * One slot shared by StopTask, PauseStopTask, IdleStopTask and ErrorStopTask; every scheduler
     * cancels the old task first, so at most one ten-minute task is pending.
     */
    private TimerTask idleStopTask;
    private TimerTask pendingStopTask;
    private final Timer timer;
    private boolean hasAudioFocus;
    private PlayerBinder binder;
    private UsageEvent listenEvent;
    private String stopReason;
    /**
     * Wall-clock start of the current play span in ms, or 0 when no span is open;
     * finishListenEvent adds the span to playDuration and resets it.
     */
    private long playStartTime;
    private long playDuration;
    FeedItem currentItem;
    Section currentSection;

    /**
     * The handler thread is started here rather than in onCreate, so schedulePrepare has a live
     * looper from the first call; a second instance logs an error and asks to stop, but still
     * replaces the static instance.
     */
    public MediaPlayerService() {
        if (instance != null) {
            FlipLog.MAIN.error("More than one MediaPlayerService instance!");
            stopSelf();
        }
        instance = this;
        this.timer = new Timer("mediaplayer-timer");
        this.eventDispatcher = new ObservableSource<MediaPlayerService, PlayerEvent, Object>(this);
        this.handlerThread = new HandlerThread("mediaplayer-tasks");
        this.handlerThread.start();
        this.handler = new MediaHandler(this, this.handlerThread.getLooper());
    }

    // Play/pause toggle used by the media button receiver
    static void togglePlayback(final MediaPlayerService service, final String reason) {
        // A started player is paused, a prepared but not yet started one is stopped, and any other
        // state (paused, stopped, empty) goes through play, which either resumes or starts the
        // current song again.
        if (service.player != null) {
            if (service.player.state == PlayerState.STARTED) {
                service.pausePlayback(reason, false);
            } else if (service.player.state == PlayerState.PREPARED) {
                service.stopPlayback(reason);
            } else {
                service.play(reason);
            }
        }
    }

    // Builds the foreground notification and updates the lock screen remote control
    static void showNotification(final MediaPlayerService service, final boolean showTicker) {
        // Needs currentSong to be set; the text line is "artist - title" when an artist exists,
        // else just the title, and it also feeds the ticker and the big-text body.
        PendingIntent contentIntent = PendingIntent.getActivity(service, 0,
                new Intent(service.getApplicationContext(), AudioPlayerActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service.getApplicationContext());
        String text;
        if (service.currentSong.artist != null) {
            text = service.currentSong.artist + " - " + service.currentSong.title;
        } else {
            text = service.currentSong.title;
        }
        UrlBitmapLoader fetcher = new UrlBitmapLoader(service.currentSong.imageUrl);
        Bitmap artwork;
        // waitForLoad is given 3000 ms; if it returns false, or the fetch yields no image, the
        // bundled default artwork is used for both the notification and the lock screen.
        if (fetcher.waitForLoad(3000L)) {
            FLBitmap image = fetcher.fetchImage();
            if (image != null) {
                artwork = image.getScaledBitmap(200, 200, false);
            } else {
                artwork = BitmapFactory.decodeResource(service.getResources(), R.drawable.audio_album_artwork_default);
            }
        } else {
            artwork = BitmapFactory.decodeResource(service.getResources(), R.drawable.audio_album_artwork_default);
        }
        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(R.drawable.f_logo_color);
        builder.setLargeIcon(artwork);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(service.currentSong.title != null ? service.currentSong.title : "");
        builder.setContentText(service.currentSong.artist != null ? service.currentSong.artist : "");
        if (showTicker) {
            builder.setTicker(text);
        }
        new NotificationCompat.BigTextStyle(builder).bigText(
                service.currentSong.description != null && service.currentSong.description.length() > 0
                        ? StringUtil.format("%s\n\n%s", text, service.currentSong.description) : text);
        boolean playing;
        // Reading preparing, stopRequested and player under the service lock keeps this consistent
        // with the prepare thread; a prepare that has not been cancelled counts as playing, so the
        // pause button shows while loading.
        synchronized (service) {
            if (service.player == null) {
                return;
            }
            playing = service.preparing && !service.stopRequested
                    || service.player.state == PlayerState.STARTED || service.player.state == PlayerState.PREPARED;
        }
        Intent pauseIntent = new Intent(service, service.getClass());
        pauseIntent.putExtra("audio_action", 1001);
        // Each button gets its own request code because PendingIntents that differ only in extras
        // would otherwise be treated as one and FLAG_UPDATE_CURRENT would overwrite them; the
        // audio_action values match the cases in onStartCommand.
        PendingIntent pauseAction = PendingIntent.getService(service, 62234, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent playIntent = new Intent(service, service.getClass());
        playIntent.putExtra("audio_action", 1004);
        PendingIntent playAction = PendingIntent.getService(service, 62237, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent nextIntent = new Intent(service, service.getClass());
        nextIntent.putExtra("audio_action", 1002);
        PendingIntent nextAction = PendingIntent.getService(service, 62235, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent previousIntent = new Intent(service, service.getClass());
        previousIntent.putExtra("audio_action", 1003);
        PendingIntent previousAction = PendingIntent.getService(service, 62236, previousIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent removeIntent = new Intent(service, service.getClass());
        removeIntent.putExtra("audio_action", 1005);
        PendingIntent removeAction = PendingIntent.getService(service, 62238, removeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // While playing, the buttons are previous, pause and next; otherwise remove, play and
        // next, where remove reaches stopWithCleanup(false) through onStartCommand.
        if (playing) {
            builder.addAction(R.drawable.audio_control_previous_button_inverted, "", previousAction);
            builder.addAction(R.drawable.audio_control_pause_button_inverted, "", pauseAction);
            builder.addAction(R.drawable.audio_control_next_button_inverted, "", nextAction);
        } else {
            builder.addAction(R.drawable.audio_control_remove_button_inverted, "", removeAction);
            builder.addAction(R.drawable.audio_control_play_button_inverted, "", playAction);
            builder.addAction(R.drawable.audio_control_next_button_inverted, "", nextAction);
        }
        service.startForeground(1, builder.build());
        SongInfo song = service.currentSong;
        // The remote control client is created and registered once per service; its media button
        // broadcast targets MusicIntentReceiver, and onDestroy unregisters it.
        if (service.remoteControl == null) {
            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            mediaButtonIntent.setComponent(service.mediaButtonReceiver);
            service.remoteControl = new RemoteControlClient(
                    PendingIntent.getBroadcast(service, 0, mediaButtonIntent, PendingIntent.FLAG_CANCEL_CURRENT));
            service.audioManager.registerRemoteControlClient(service.remoteControl);
        }
        // States other than the four listed, such as EMPTY or ERROR, keep the PLAYING default.
        int playState = RemoteControlClient.PLAYSTATE_PLAYING;
        switch (service.player.state) {
            case PREPARED:
            case STARTED:
                playState = RemoteControlClient.PLAYSTATE_PLAYING;
                break;
            case PAUSED:
            case STOPPED:
                playState = RemoteControlClient.PLAYSTATE_PAUSED;
                break;
            default:
                break;
        }
        service.remoteControl.setPlaybackState(playState);
        // previous, play, pause, stop and next
        service.remoteControl.setTransportControlFlags(181);
        service.remoteControl.editMetadata(true)
                .putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, song.artist)
                .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, song.title)
                .putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, artwork)
                .apply();
    }

    /**
     * Resets the flag without taking the service lock and always returns false.
     */
    static boolean clearStopRequested(final MediaPlayerService service) {
        service.stopRequested = false;
        return false;
    }

    /**
     * Resets the flag without taking the service lock and always returns false.
     */
    static boolean clearPreparing(final MediaPlayerService service) {
        service.preparing = false;
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((this).audioManager) = (AudioManager) this.getApplicationContext().getSystemService(AUDIO_SERVICE);
        ((this).mediaButtonReceiver) = new ComponentName(this, MusicIntentReceiver.class);
        ((this).audioManager).registerMediaButtonEventReceiver((this).mediaButtonReceiver);
        // The Wi-Fi lock is only created here; without a WifiManager every later lock step is
        // skipped because wifiLock stays null.
        WifiManager wm = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            (this).wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "mediaplayerservice-wifilock");
        }
    }

    // this.onStartCommand() is invoke when an activity calls this.startService()
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MediaPlayerService.running = true;
        // START_STICKY lets the system restart the service with a null intent, which is ignored
        // here.
        if(null == intent) return START_STICKY;
        Bundle extras = intent.getExtras();
        // Notification actions are ignored until some item and section have been set, so a plain
        // playSong session never reacts to these intents.
        if (extras == null || this.currentSection == null) {
            return START_STICKY;
        }
        // A missing audio_action reads as 0, which matches no case and falls through to
        // START_STICKY.
        switch (extras.getInt("audio_action")) {
            // While the sound is still loading this stops it; otherwise it pauses.
            case 1001:
                if (this.preparing) {
                    stopPlayback("remotePauseButton");
                } else {
                    pausePlayback("remotePauseButton", false);
                }
                break;
            case 1004:
                this.play("remotePlayButton");
                break;
            case 1003:
                this.skipTrack(false, false, "remoteSkipBackButton");
                break;
            case 1002:
                this.skipTrack(true, false, "remoteSkipForwardButton");
                break;
            case 1005:
                stopWithCleanup(false);
                break;
        }
        return START_STICKY;
    }

    /**
     * Plays an arbitrary URL without a feed item, leaving currentItem and currentSection
     * untouched.
     */
    public final void playSong(final String url, final String title, final String artist, final String startReason) {
        SongInfo song = new SongInfo(title, artist, url);
        this.startPlayback(song, startReason);
    }

    public final void playItem(final FeedItem item, final Section section, final String startReason) {
        if(item == null) return;
        // The first start reason also becomes the stop reason of the listen event until a stop
        // path replaces it.
        if (this.stopReason == null) {
            this.stopReason = startReason;
        }
        // Asking again for the item already loaded only resumes it; a new item is played only if
        // AudioPlayer.isAudioItem accepts it, else the call just logs.
        if (this.player == null || !item.equals(this.currentItem)) {
            if (!AudioPlayer.isAudioItem(item)) {
                FlipLog.MAIN.error("Item played in MediaPlayerService is not an audio item: %s", item);
            } else {
                this.currentItem = item;
                this.currentSection = section;
                this.startPlayback(this.toSong(item), startReason);
            }
        } else {
            this.resumePlayback();
        }
    }

    /**
     * Selects an item without starting playback; a later play call uses the song built here.
     */
    public final void setCurrentItem(final FeedItem item, final Section section) {
        this.currentItem = item;
        this.currentSection = section;
        this.currentSong = this.toSong(currentItem);
    }

    public final void play(final String startReason) {
        // A fresh start is needed when there is no player or it is neither started nor paused;
        // with no currentSong this is a no-op.
        if (this.player == null || (!this.player.isStarted() && !this.player.isPaused())) {
            if (this.currentSong == null) {
                return;
            }
            this.startPlayback(this.currentSong, startReason);
            // Closes any previous listen event before opening a new one tagged with this start
            // reason; resumePlayback later replaces it once the prepare finishes.
            this.finishListenEvent();
            (this).listenEvent = new UsageEvent("listen");
            (this).listenEvent.set("startReason", startReason);
            if (this.currentItem != null) {
                (this).listenEvent.set("sourceURL", (this).currentItem.sourceUrl);
                (this).listenEvent.set("sectionIdentifier", (this).currentSection != null ? (this).currentSection.getFeedId() : (this).currentItem.sourceKey);
            }
        } else {
            this.startReason = startReason;
            if ((this).stopReason == null) {
                (this).stopReason = startReason;
            }
            this.resumePlayback();
        }
    }

    public final void stopPlayback(final String stopReason) {
        (this).stopReason = stopReason;
        // Setting stopRequested under the lock lets an in-flight prepare see it, so onPrepared
        // tears down with stopWithCleanup(true) instead of starting.
        synchronized (this) {
            if ((this).player == null) {
                return;
            }
            (this).stopRequested = true;
        }
        // Only releases the Wi-Fi lock; the lock object is kept so a later beginPlayback can
        // acquire it again.
        if ((this).wifiLock != null && (this).wifiLock.isHeld()) {
            (this).wifiLock.release();
        }
        if ((this).idleStopTask != null) {
            (this).idleStopTask.cancel();
            (this).idleStopTask = null;
        }
        (this).timer.schedule((this).idleStopTask = new StopTask(this), 600000L);
        (this).player.setState(PlayerState.STOPPED, true);
        // With keepNotification set, the notification is left alone and no DelayedStopTask is
        // queued.
        if (!this.keepNotification) {
            this.scheduleNotificationStop(false);
        }
    }

    /**
     * With stopService set, the notification is removed at once; otherwise its removal is
     * scheduled. The listen event is closed at the pause, and PauseStopTask runs after 10 idle
     * minutes unless playback resumes first. A player not started yet (prepared, or with
     * nothing loaded) is stopped instead: it has nothing to pause.
     */
    final void pausePlayback(final String stopReason, final boolean stopService) {
        (this).stopReason = stopReason;
        if ((this).player != null) {
            if ((this).player.state == PlayerState.PREPARED || (this).player.state == PlayerState.EMPTY) {
                this.stopPlayback(stopReason);
            } else {
                (this).player.pause();
                if (stopService) {
                    this.stopForeground(true);
                } else {
                    this.scheduleNotificationStop(false);
                }
                this.finishListenEvent();
                if ((this).idleStopTask != null) {
                    (this).idleStopTask.cancel();
                    (this).idleStopTask = null;
                }
                (this).timer.schedule((this).idleStopTask = new PauseStopTask(this), 600000L);
            }
        }
    }

    /**
     * Pauses for the app: playback stops when the app goes to the background.
     */
    public final void pause(final boolean stopService) {
        // Always passes "appInBackground" as the stop reason.
        pausePlayback("appInBackground", stopService);
    }

    /**
     * Called for a new start after onPrepared as well as for a plain resume; it cancels the
     * pending ten-minute task because playback is live again.
     */
    public final void resumePlayback() {
        if ((this).idleStopTask != null) {
            (this).idleStopTask.cancel();
            (this).idleStopTask = null;
        }
        // Any stop request is withdrawn first; if a prepare is still running, the start is left to
        // onPrepared, which calls this method again.
        synchronized (this) {
            if ((this).stopRequested) {
                (this).stopRequested = false;
            }
            if ((this).preparing) {
                return;
            }
        }
        (this).player.start();
        // The position is read after start so the event records where listening resumed; the
        // previous listen event is finished first, so each play span gets its own event.
        final int startTime = (this).player.getCurrentPosition();
        final long startUtcMillis = System.currentTimeMillis();
        if ((this).listenEvent != null) {
            this.finishListenEvent();
        }
        (this).playStartTime = startUtcMillis;
        (this).listenEvent = new UsageEvent("listen");
        // startTime is in seconds and positions up to 300 ms count as 0; for example 45300 ms
        // gives 45.3 and 200 ms gives 0.0.
        if ((this).currentItem != null) {
            (this).listenEvent.set("sourceURL", (this).currentItem.sourceUrl);
            (this).listenEvent.set("sectionIdentifier", (this).currentSection != null ? (this).currentSection.getFeedId() : (this).currentItem.sourceKey);
            (this).listenEvent.set("startReason", this.startReason);
            (this).listenEvent.set("startTime", (startTime > 300L) ? Long.valueOf(startTime).doubleValue() / 1000.0 : 0.0);
            if ((this).currentSection != null) {
                final Section section = (this).currentSection;
                // A section whose meta.remoteId equals its feed id is reported as "service" with
                // the remote id as the "twitter" value; any other section as "feed".
                if (section.meta.remoteId.equals(section.getFeedId())) {
                    (this).listenEvent.set("sectionType", "service");
                    (this).listenEvent.set("twitter", (this).currentSection.meta.remoteId);
                }
                else {
                    (this).listenEvent.set("sectionType", "feed");
                }
            }
        }
        if (!this.keepNotification) {
            this.scheduleNotificationStop(false);
        }
    }

    public final void scheduleNotificationStop(final boolean updated) {
        if ((this).player == null) {
            return;
        }
        // Replaces any pending DelayedStopTask, so only one is queued; updated delays it by 350
        // ms, otherwise it runs at once on the timer thread.
        if ((this).pendingStopTask != null) {
            (this).pendingStopTask.cancel();
            (this).pendingStopTask = null;
        }
        (this).timer.schedule((this).pendingStopTask = new DelayedStopTask(this), updated ? 350L : 0L);
    }

    /**
     * Stops the player only if it has loaded media and is playing, and then closes the listen
     * event.
     */
    private void stopWithCleanup(final boolean keepService) {
        if ((this).player != null && (this).player.state != PlayerState.EMPTY && (this).player.isPlaying()) {
            (this).player.stop();
        }
        this.finishListenEvent();
        // The Wi-Fi lock is released and dropped; since only onCreate creates it, beginPlayback
        // acquires no lock for the rest of this service instance.
        if ((this).wifiLock != null) {
            if ((this).wifiLock.isHeld()) {
                (this).wifiLock.release();
            }
            (this).wifiLock = null;
        }
        // When the notification is kept or the caller asks to keep the service, it stays alive
        // with an IdleStopTask queued for ten minutes; otherwise shutdown runs now.
        if (this.keepNotification || keepService) {
            if ((this).idleStopTask != null) {
                (this).idleStopTask.cancel();
                (this).idleStopTask = null;
            }
            this.scheduleNotificationStop(false);
            (this).timer.schedule((this).idleStopTask = new IdleStopTask(this), 600000L);
        }
        else {
            this.shutdown();
        }
    }

    /**
     * Order matters: the player is unhooked from this observer and released before observers hear
     * STOP_SERVICE, so listeners find player already null.
     */
    public final void shutdown() {
        this.stopForeground(true);
        if ((this).idleStopTask != null) {
            (this).idleStopTask.cancel();
            (this).idleStopTask = null;
        }
        // Focus is only abandoned if beginPlayback was granted it, and the flag is reset so the
        // next start asks again.
        if ((this).hasAudioFocus) {
            (this).audioManager.abandonAudioFocus((AudioManager.OnAudioFocusChangeListener)this);
            (this).hasAudioFocus = false;
        }
        if ((this).player != null) {
            (this).player.stateSource.removeObserver((Observer) this);
            (this).player.release();
            (this).player = null;
        }
        // STOP_SERVICE is sent only when someone listens; its StopInfo comes from the current item
        // if any, else from the current song, else it is null.
        if ((this).eventDispatcher.observers.length > 0) {
            StopInfo si = null;
            if ((this).currentItem != null) {
                si = new StopInfo((this).currentItem, (this).currentSection, "reset");
            }
            else if ((this).currentSong != null) {
                si = new StopInfo((this).currentSong.id, (this).currentSong.title, (this).currentSong.imageUrl, "reset");
            }
            (this).eventDispatcher.notifyObservers(PlayerEvent.STOP_SERVICE, si);
        }
        this.stopSelf();
        MediaPlayerService.running = false;
    }

    /**
     * Setting keepNotification makes later start, resume and stop calls skip
     * scheduleNotificationStop, and makes stopWithCleanup keep the service alive.
     */
    public final void hideNotification() {
        if ((this).pendingStopTask != null) {
            (this).pendingStopTask.cancel();
            (this).pendingStopTask = null;
        }
        (this).keepNotification = true;
        this.stopForeground(true);
    }

    @Override
    @TargetApi(14)
    public void onDestroy() {
        // shutdown runs first so the player is released; finishListenEvent then only matters if a
        // listen event is still open.
        MediaPlayerService.running = false;
        this.shutdown();
        this.finishListenEvent();
        // The timer is cancelled after its pending tasks, so no delayed task runs on a destroyed
        // service.
        if ((this).pendingStopTask != null) {
            (this).pendingStopTask.cancel();
            (this).pendingStopTask = null;
        }
        (this).timer.cancel();
        // Detaching the binder breaks its link back to this service for clients that still hold
        // it.
        if ((this).binder != null) {
            (this).binder.service = null;
            (this).binder = null;
        }
        (this).eventDispatcher = null;
        (this).handler.removeCallbacksAndMessages((Object)null);
        (this).handler.getLooper().quit();
        (this).handlerThread.quit();
        (this).handler = null;
        (this).handlerThread = null;
        (this).audioManager.unregisterMediaButtonEventReceiver((this).mediaButtonReceiver);
        if ((this).remoteControl != null) {
            (this).audioManager.unregisterRemoteControlClient((this).remoteControl);
        }
        if (MediaPlayerService.instance == this) {
            MediaPlayerService.instance = null;
        }
        super.onDestroy();
    }

    /**
     * stopReason is replaced only if a song was loaded; with no section the search is skipped and
     * playback is torn down as "playbackFinished".
     */
    final void skipTrack(final boolean forward, final boolean stopAtEnd, final String stopReason) {
        if ((this).currentSong != null) {
            (this).stopReason = stopReason;
        }
        if ((this).currentSection == null) {
            (this).stopReason = "playbackFinished";
            this.stopWithCleanup(false);
        }
        else {
            FeedItem item = null;
            final Section section = (this).currentSection;
            final FeedItem currentItem = (this).currentItem;
            // stopAtEnd turns off wrap-around: onCompletion passes true so the list plays once,
            // while the buttons pass false and loop through the section.
            final boolean wrap = !stopAtEnd;
            final List<FeedItem> items = section.items;
            if (currentItem != null && items != null) {
                int i = 0;
                // Finds the current item by equals and searches from its index; an item qualifies
                // if its itemType is "audio" with showAuthor set, or if its first related item is.
                while (i < items.size()) {
                    if (items.get(i).equals(currentItem)) {
                        boolean wrapped = false;
                        boolean found = false;
                        int n = i;
                        if (n >= 0) {
                            while (n >= 0 && n < items.size() && !found) {
                                // Example: items A(audio), B, C(audio) with A current; forward
                                // steps 1 then 2 and picks C; backward from 0 wraps to 2 and picks
                                // C. Wrapping happens only once, and the search stops when it
                                // returns to the start index, which is then picked only if it
                                // qualifies.
                                if (!wrapped && forward && wrap && n + 1 == items.size()) {
                                    n = 0;
                                    wrapped = true;
                                }
                                else if (!wrapped && !forward && wrap && n == 0) {
                                    n = items.size() - 1;
                                    wrapped = true;
                                }
                                else if (wrapped && n == i) {
                                    // back at the starting item after wrapping around
                                    if (items.get(n).itemType.equals("audio") && items.get(n).showAuthor) {
                                        item = items.get(n);
                                    }
                                    else if (items.get(n).relatedItems != null && items.get(n).relatedItems.size() > 0 && items.get(n).relatedItems.get(0).itemType.equals("audio") && items.get(n).relatedItems.get(0).showAuthor) {
                                        item = items.get(n);
                                    }
                                    break;
                                }
                                else {
                                    if (forward) {
                                        ++n;
                                    }
                                    else {
                                        --n;
                                    }
                                }
                                // Without wrapping, stepping past either end leaves item null; for
                                // example forward from the last index gives n equal to the size.
                                if (n < 0 || n >= items.size()) {
                                    break;
                                }
                                if (items.get(n).itemType.equals("audio") && items.get(n).showAuthor) {
                                    item = items.get(n);
                                    found = true;
                                }
                                else {
                                    if (items.get(n).relatedItems == null || items.get(n).relatedItems.size() <= 0 || !items.get(n).relatedItems.get(0).itemType.equals("audio") || !items.get(n).relatedItems.get(0).showAuthor) {
                                        continue;
                                    }
                                    item = items.get(n);
                                    found = true;
                                }
                            }
                        }
                        break;
                    }
                    ++i;
                }
            }
            // With no next audio item, playback is paused as "playbackFinished" and the foreground
            // notification is removed.
            if (item != null) {
                finishListenEvent();
                playItem(item, currentSection, stopReason);
            } else {
                pausePlayback("playbackFinished", true);
            }
        }
    }

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        // Runs under the service lock. A pending stop request wins and keeps the service; a player
        // without currentId is torn down; if currentSong changed during the prepare, another
        // PrepareTask is posted and preparing stays true; otherwise playback starts.
        synchronized (this) {
            (this).preparing = false;
            if ((this).stopRequested) {
                (this).stopRequested = false;
                this.stopWithCleanup(true);
            } else if ((this).player.currentId == null) {
                this.stopWithCleanup(false);
            } else if ((this).player.currentId == null || !(this).currentSong.id.equals((Object)(this).player.currentId)) {
                // the requested song changed while preparing
                (this).preparing = true;
                this.schedulePrepare();
            } else {
                this.resumePlayback();
            }

        }
    }

    /**
     * The stop reason is set to "reset" before finishListenEvent consumes it, and observers get
     * PLAYER_ERROR with the extra code.
     */
    @Override
    public boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
        (this).stopReason = "reset";
        this.finishListenEvent();
        synchronized (this) {
            if ((this).preparing) {
                (this).preparing = false;
            }
        }
        (this).eventDispatcher.notifyObservers(PlayerEvent.PLAYER_ERROR, extra);
        // Codes 1 and 8800001 reset the player and 100 tears down the service; any other code is
        // reported unhandled, and for a MediaPlayer error that makes the platform call
        // onCompletion next, which skips to the next track.
        boolean handled;
        switch (what) {
            case 1:
            case 8800001: {
                if ((this).player != null) {
                    (this).player.reset();
                }
                handled = true;
                break;
            }
            case 100: {
                this.stopWithCleanup(false);
                handled = true;
                break;
            }
            case 200: {
                handled = false;
                break;
            }
            default: {
                handled = false;
                break;
            }
        }
        // Without keepNotification the foreground notification is removed at once; with it, a
        // DelayedStopTask is queued instead.
        if (!this.keepNotification) {
            this.stopForeground(true);
        } else {
            this.scheduleNotificationStop(false);
        }
        // An ErrorStopTask replaces any pending ten-minute task.
        if ((this).idleStopTask != null) {
            (this).idleStopTask.cancel();
            (this).idleStopTask = null;
        }
        (this).timer.schedule((this).idleStopTask = new ErrorStopTask(this), 600000L);
        return handled;
    }

    @Override
    public boolean onInfo(final MediaPlayer mediaPlayer, final int what, final int extra) {
        // info events are not acted on
        return false;
    }

    /**
     * Moves on to the next qualifying item without wrapping, so the section plays once and then
     * pauses.
     */
    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        this.skipTrack(true, true, "autoPlayAfterPlaybackFinished");
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // One binder is shared by every client until onDestroy detaches it.
        if ((this).binder == null) {
            (this).binder = new PlayerBinder(this);
        }
        return (IBinder)(this).binder;
    }

    @Override
    public boolean onUnbind(final Intent intent) {
        return super.onUnbind(intent);
    }

    public final boolean isActive() {
        // A player still preparing counts as active.
        return this.player != null && (this.player.isStarted() || this.preparing);
    }

    private SongInfo toSong(FeedItem item) {
        FeedItem relatedItem = null;
        if (item.copyright == null) {
            if (item.relatedItems != null && item.relatedItems.size() > 0 && item.relatedItems.get(0).copyright != null) {
                relatedItem = item.relatedItems.get(0);
            } else {
                return null;
            }
        } else {
            relatedItem = item;
        }
        String author = relatedItem.credits;
        // With no credits, the author falls back to the posted-by string formatted with
        // titleOverride; with neither, the author stays null or empty.
        if ((author == null || author.length() == 0) && relatedItem.titleOverride != null) {
            author = StringUtil.format(this.getResources().getString(R.string.posted_by_format), relatedItem.titleOverride);
        }
        SongInfo song = new SongInfo(relatedItem.getPlainText(), author, relatedItem.copyright);
        song.description = relatedItem.secondaryTitle;
        // Artwork comes from secondaryImage, and showNotification loads it through imageUrl.
        song.imageUrl = relatedItem.secondaryImage != null ? relatedItem.secondaryImage.getBestUrl() : null;
        return song;
    }

    /**
     * Does nothing without Analytics or an open event, so stopReason and playDuration then carry
     * over to the next event.
     */
    private void finishListenEvent() {
        if (Analytics.instance != null && (this).listenEvent != null) {
            // Duration adds up all play spans of this event and is sent in seconds: for example,
            // 12000 ms gives 12.0. stopReason is consumed here, so every stop path must set it
            // before calling.
            if ((this).playStartTime != 0L) {
                (this).playDuration += System.currentTimeMillis() - (this).playStartTime;
                (this).playStartTime = 0L;
            }
            if ((this).stopReason != null) {
                (this).listenEvent.set("stopReason", (this).stopReason);
                (this).stopReason = null;
            }
            (this).listenEvent.set("duration", ((Long)(this).playDuration).doubleValue() / 1000.0);
            (this).playDuration = 0L;
            (this).listenEvent.submit();
            (this).listenEvent = null;
        }
    }

    @Override
    public void onAudioFocusChange(final int focusChange) {
        // The cases are the platform focus codes: -3 transient loss where ducking is allowed, -2
        // transient loss, -1 permanent loss, 1 gain.
        switch (focusChange) {
            case -3: {
                if ((this).player.isPlaying()) {
                    (this).player.setVolume(0.1f, 0.1f);
                    break;
                }
                break;
            }
            // pausePlayback closes the listen event, which clears stopReason, so it is set again
            // afterwards; the later gain case checks it to resume.
            case -2: {
                if ((this).player.isPlaying()) {
                    this.pausePlayback("audioFocusLost", false);
                    (this).stopReason = "audioFocusLost";
                    break;
                }
                break;
            }
            // Permanent loss tears everything down, including shutdown unless the notification is
            // kept.
            case -1: {
                (this).stopReason = "audioFocusLost";
                this.stopWithCleanup(false);
                break;
            }
            // With no player but a known song, the item or song is started anew; with a player,
            // the ducked volume is restored, and playback resumes only if focus loss was what
            // stopped it.
            case 1: {
                if ((this).player == null && (this).currentSong != null) {
                    if ((this).currentItem != null) {
                        this.playItem((this).currentItem, (this).currentSection, "audioFocusGain");
                        break;
                    }
                    if ((this).currentSong != null) {
                        this.startPlayback((this).currentSong, "audioFocusGain");
                        break;
                    }
                    break;
                } else {
                    if ((this).player != null) {
                        (this).player.setVolume(1f, 1f);
                        if (!(this).player.isPlaying() && (this).stopReason != null && (this).stopReason.equals("audioFocusLost")) {
                            this.play("audioFocusGain");
                        }
                    } else {
                        this.stopWithCleanup(false);
                    }
                    break;
                }
            }

        }
    }

    @Override
    public final void onChanged(Object sender, Object event, Object item) {
        // The only source is the player's stateSource, so sender and event are cast as such; every
        // state change is relayed to observers before an ERROR state is handled.
        ObservableMediaPlayer player = (ObservableMediaPlayer) sender;
        PlayerState playerEvent = (PlayerState) event;
        eventDispatcher.notifyObservers(PlayerEvent.PLAYERSTATE_CHANGED, playerEvent);
        // This direct call passes codes 0 and 0, which fall to the unhandled case; its return
        // value is ignored here.
        if (playerEvent == PlayerState.ERROR) {
            onError(player, 0, 0);
        }
    }

    private boolean beginPlayback(SongInfo song) {
        if (idleStopTask != null) {
            idleStopTask.cancel();
            idleStopTask = null;
        }

        // Focus is requested only when not already held; if refused, observers get PLAYER_ERROR
        // with no payload and no prepare is posted.
        if (!hasAudioFocus) {
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                FlipLog.MAIN.error("Did not receive audio focus, can't start playing. Result from focus request %s", result);
                eventDispatcher.notifyObservers(PlayerEvent.PLAYER_ERROR, null);
                return false;
            } else {
                hasAudioFocus = true;
            }
        }

        // The Wi-Fi lock keeps the network up while streaming; stopPlayback releases it again.
        if (this.wifiLock != null && !this.wifiLock.isHeld()) {
            this.wifiLock.acquire();
        }

        // The song swap, the SONG_CHANGED event and the preparing flag change together under the
        // lock so onPrepared sees a consistent song and state.
        synchronized (this) {
            currentSong = song;
            this.eventDispatcher.notifyObservers(PlayerEvent.SONG_CHANGED, song);
            if (this.stopRequested) {
                this.stopRequested = false;
            }

            // a prepare already in progress picks up the new song when it finishes
            if (!this.preparing) {
                this.preparing = true;
                this.schedulePrepare();
            }
        }

        return true;
    }

    private void startPlayback(SongInfo song, final String startReason) {
        // The player is created once and reused for every song until shutdown releases it; this
        // service is its listener for every callback and an observer of its state changes.
        if (this.player == null) {
            this.player = new ObservableMediaPlayer();
            this.player.setOnErrorListener(this);
            this.player.setOnInfoListener(this);
            this.player.setOnPreparedListener(this);
            this.player.setOnCompletionListener(this);
            this.player.stateSource.addObserver((Observer) this);
            // A partial wake lock keeps the CPU running during playback while the screen is off.
            this.player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        }

        // startReason is stored before the prepare so resumePlayback can tag the listen event with
        // it.
        this.startReason = startReason;
        this.beginPlayback(song);

        if (!this.keepNotification) {
            this.scheduleNotificationStop(false);
        }
    }

    /**
     * Prepare work runs on the mediaplayer-tasks thread, and its result comes back through
     * onPrepared or onError.
     */
    private void schedulePrepare() {
        PrepareTask task = new PrepareTask(this);
        handler.post(task);
    }


    /**
     * Handles the noisy-audio broadcast and the media buttons sent to the component registered in
     * onCreate, acting only while a service instance exists.
     */
    public static class MusicIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Audio becoming noisy pauses playback and drops the foreground notification.
            if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction()) && MediaPlayerService.instance != null) {
                MediaPlayerService.instance.pausePlayback("audioBecomingNoisy", true);
            }
            if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) && MediaPlayerService.instance != null) {
                KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                // Both key down and key up arrive for each press; acting only on key up makes each
                // press count once.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_HEADSETHOOK: {
                            MediaPlayerService.togglePlayback(MediaPlayerService.instance, "headSetHook");
                            break;
                        }
                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                            MediaPlayerService.togglePlayback(MediaPlayerService.instance, "mediaButtonPlayPause");
                            break;
                        }
                        case KeyEvent.KEYCODE_MEDIA_STOP: {
                            MediaPlayerService.instance.pausePlayback("mediaButtonStop", true);
                            break;
                        }
                        case KeyEvent.KEYCODE_MEDIA_NEXT: {
                            MediaPlayerService.instance.skipTrack(true, false, "mediaButtonNext");
                            break;
                        }
                        case KeyEvent.KEYCODE_MEDIA_PREVIOUS: {
                            MediaPlayerService.instance.skipTrack(false, false, "mediaButtonPrevious");
                            break;
                        }
                        case KeyEvent.KEYCODE_MEDIA_PLAY: {
                            MediaPlayerService.instance.play("mediaButtonPlay");
                            break;
                        }
                        case KeyEvent.KEYCODE_MEDIA_PAUSE: {
                            MediaPlayerService.instance.pausePlayback("mediaButtonPause", true);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            }
        }
    }
}
