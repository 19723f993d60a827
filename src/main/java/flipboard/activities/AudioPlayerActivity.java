/*
 * Runs a full-screen player for the shared AudioPlayer session. It registers as an observer of
 * that session in onCreate, and the PlayerEvent callbacks then drive the song info, the play/pause
 * toggle, the loading spinner and the seek bar. Events may arrive off the main thread, so
 * onSongChanged, handlePlayerState and showStoppedState post a runnable to the main thread instead
 * of touching views there. While playing, a java.util.Timer polls the position every 250 ms; it is
 * stopped while the user drags the seek bar and restarted after the seek. The activity also
 * listens to the current FeedItem to refresh like state and provenance, and onDestroy drops both
 * registrations.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import flipboard.app.R;
import flipboard.gui.FLBusyView;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.FLTextViewInterface;
import flipboard.gui.FLToggleImageButton;
import flipboard.gui.FlipboardToast;
import flipboard.gui.SocialProvenanceFormatter;
import flipboard.gui.flip.ActionBarView;
import flipboard.io.Analytics;
import flipboard.io.NetworkUtil;
import flipboard.model.FeedItem;
import flipboard.model.Listener;
import flipboard.model.ObservableModel;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.audio.AudioPlayer;
import flipboard.service.audio.MediaPlayerService;
import flipboard.service.audio.PlayerEvent;
import flipboard.service.audio.PlayerState;
import flipboard.service.audio.SongInfo;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.FlipUtil;
import flipboard.util.Observer;
import flipboard.util.SocialHelper;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class AudioPlayerActivity extends FlipboardActivity implements View.OnClickListener,
    SeekBar.OnSeekBarChangeListener, Listener, Observer {

    /**
     * Shares the audio player's log instance rather than keeping its own.
     */
    public static FlipLog log = AudioPlayer.LOG;

    FLToggleImageButton playPauseButton;
    private FLToggleImageButton shareButton;
    FLToggleImageButton likeButton;
    FLBusyView loadingSpinner;
    private ImageButton previousButton;
    private ImageButton nextButton;
    FLLabelTextView progressLabel;
    FLLabelTextView remainingLabel;
    private FLImageView albumArt;
    private FLStaticTextView songTitle;
    private FLStaticTextView songArtist;
    SeekBar progressBar;
    /**
     * Primary item of the session's current item. While it is set, this activity is registered as
     * its listener; showSongInfo moves that registration whenever the song changes.
     */
    FeedItem currentItem;
    /**
     * Gates the time labels in onProgressChanged. It is set by showSongInfo, by the STARTED state
     * and by syncPlaybackControls, and cleared only by showStoppedState.
     */
    boolean songLoaded;
    /**
     * Null whenever no polling is running; startProgressTimer and stopProgressTimer keep at most
     * one live timer.
     */
    private Timer progressTimer;
    /**
     * Read at construction and may be null; onCreate finishes in that case, and onResume fetches
     * it again.
     */
    AudioPlayer audioSession = FlipboardManager.instance.getAudioManager();

    /**
     * Called on activity creation. Initializes views and prepares to receive
     * events.
     */
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an audio player there is nothing to control, so the activity closes before
        // inflating any views.
        if (audioSession == null) {
            finish();
            return;
        }
        interceptEnabled = false;
        setContentView(R.layout.audio_player);
        songTitle = (FLStaticTextView) findViewById(R.id.songTitle);
        songArtist = (FLStaticTextView) findViewById(R.id.songArtist);
        albumArt = (FLImageView) findViewById(R.id.albumArt);
        playPauseButton = (FLToggleImageButton) findViewById(R.id.playPauseButton);
        previousButton = (ImageButton) findViewById(R.id.previousButton);
        nextButton = (ImageButton) findViewById(R.id.nextButton);
        remainingLabel = (FLLabelTextView) findViewById(R.id.remainingLabel);
        progressLabel = (FLLabelTextView) findViewById(R.id.progressLabel);
        progressBar = (SeekBar) findViewById(R.id.songProgressBar);
        loadingSpinner = (FLBusyView) findViewById(R.id.loading_indicator_spinner);
        shareButton = (FLToggleImageButton) findViewById(R.id.embed_share_button);
        likeButton = (FLToggleImageButton) findViewById(R.id.embed_like_button);

        // The seek bar stays disabled until playback starts; startProgressTimer is what enables
        // it.
        progressBar.setEnabled(false);
        progressBar.setOnSeekBarChangeListener(this);

        // The cast registers the Observer role, whose onChanged(sender, key, value) receives
        // PlayerEvent keys; the Listener role is attached separately to the current FeedItem.
        audioSession.addObserver((Observer) this);

        playPauseButton.setOnClickListener(new AudioPlayButtonListener(this));
        nextButton.setOnClickListener(new AudioForwardClickListener(this));
        previousButton.setOnClickListener(new AudioBackwardClickListener(this));

        // volume keys control the music stream
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Update views using "current song" info (title, artist, etc).
     * @param currentSong the current song
     */
    private void showSongInfo(SongInfo currentSong) {
        this.songLoaded = true;
        // A song without an image URL shows the bundled default artwork.
        if (currentSong.imageUrl != null) {
            this.albumArt.setImage(currentSong.imageUrl);
        } else {
            this.albumArt.setBitmap(R.drawable.audio_album_artwork_default);
        }

        this.songTitle.setText(currentSong.title);

        this.songArtist.setText(currentSong.artist);

        // Detach from the previous item first, so changes to a song no longer shown stop reaching
        // onChanged.
        if (currentItem != null) {
            currentItem.removeListener(this);
        }
        currentItem = null;

        // The attribution, like, share and provenance views are only updated when the session has
        // a current item; otherwise they keep what they showed before.
        if (audioSession.getCurrentItem() != null) {
            FeedItem rootItem = audioSession.getCurrentItem();
            currentItem = rootItem.getPrimaryItem();

            // Without a serviceId the account is null. The service icon URL is then null, and null
            // is passed to isVisibleIn and getLikeIconResource.
            SocialAccount account = currentItem.serviceId != null ? FlipboardManager.instance.getServiceConfig(currentItem.serviceId) : null;
            FeedItem feedItem = rootItem;
            // fall back to the first sub-item when only it carries the attribution
            if (feedItem.attributions == null && feedItem.subItems != null && feedItem.subItems.size() > 0
                    && feedItem.subItems.get(0).attributions != null) {
                feedItem = feedItem.subItems.get(0);
            }
            String authorImageUrl = currentItem.imageInfo != null ? currentItem.imageInfo.getDefaultUrl() : null;
            String authorName = currentItem.getSourceName();
            String serviceImageUrl = account != null ? account.titleFallbackC : null;
            // The timestamp is multiplied by 1000 before formatting, so a stored 1500 becomes
            // 1,500,000 milliseconds.
            CharSequence date = FlipUtil.formatRelativeTime(this, currentItem.timestamp * 1000);

            ((FLImageView) findViewById(R.id.status_author_icon)).setImage(authorImageUrl);
            FLLabelTextView authorView = ((FLLabelTextView) findViewById(R.id.status_author));
            authorView.setText(authorName);
            authorView.setTextColor(getResources().getColor(R.color.author_color_inverted));
            authorView.setShadowLayer(0.01f, 0.0f, 2.0f, 0x66000000);

            ((FLImageView) findViewById(R.id.service_icon)).setImage(serviceImageUrl);
            FLTextViewInterface dateView = ((FLTextViewInterface) findViewById(R.id.status_age));
            // An empty relative time hides the date with INVISIBLE, which keeps its layout space,
            // rather than GONE.
            if (date.length() > 0) {
                dateView.setText(date.toString());
                dateView.setVisibility(View.VISIBLE);
                dateView.setTextColor(getResources().getColor(R.color.text_lightgray_inverted));
                dateView.setShadowLayer(0.01f, 0.0f, 2.0f, 0x66000000);
            }
            else {
                dateView.setVisibility(View.INVISIBLE);
            }

            if (likeButton != null) {
                // The like button appears only when the item is visible in the looked-up account.
                // Its checked state is then refreshed asynchronously by fetchLikeState.
                if (currentItem.isVisibleIn(account)) {
                    likeButton.setBackgroundResource(AndroidUtil.getLikeIconResource(account, true));
                    fetchLikeState();
                    likeButton.setOnClickListener(this);
                    likeButton.setVisibility(View.VISIBLE);
                } else {
                    likeButton.setVisibility(View.GONE);
                }
            }

            if (shareButton != null) {
                if (feedItem.canRepost) {
                    shareButton.setBackgroundResource(R.drawable.share_button_inverted);
                    shareButton.setOnClickListener(this);
                    shareButton.setVisibility(View.VISIBLE);
                } else {
                    shareButton.setVisibility(View.GONE);
                }
            }
            updateProvenance(currentItem);
            // The listener is attached after the first provenance render, so later mutations
            // refresh it through onChanged.
            currentItem.addListener(this);

            // When the current item has no comments, the primary item of every item in the
            // session's section is handed to cacheItems.
            if (!currentItem.hasComments() && audioSession.getSection() != null) {
                List<FeedItem> items = new ArrayList<FeedItem>();
                for (FeedItem item : audioSession.getSection().items) {
                    items.add(item.getPrimaryItem());
                }
                FlipboardManager.instance.cacheItems(items);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The section may stay null; it is then passed as null to toggleLike and showShareChooser.
        Section specialItemSection = null;
        if (audioSession != null) {
            specialItemSection = audioSession.getSection();
        }

        if (v == likeButton) {
            SocialHelper.toggleLike(currentItem, this, specialItemSection);
        } else if (v == shareButton) {
            // Sharing uses the session's root item, while liking uses the primary item in
            // currentItem.
            if (audioSession.getCurrentItem() != null) {
                SocialHelper.showShareChooser(audioSession.getCurrentItem(), specialItemSection, this, null);
            }
        }
    }

    @Override
    public final void onChanged(ObservableModel model) {
        // Models that are not FeedItems are ignored. Matching is by title equality, not identity,
        // so any item with the same title triggers a refresh, and an item with a null title never
        // does.
        FeedItem mutatedItem = model instanceof FeedItem ? (FeedItem) model : null;
        if (this.currentItem != null && mutatedItem != null && mutatedItem.title != null && mutatedItem.title.equals(this.currentItem.title)) {
            fetchLikeState();
            updateProvenance(mutatedItem);
        }
    }

    /**
     * Shows the activity summary of the item in the provenance label, or hides the label when there is none.
     */
    private void updateProvenance(FeedItem mutatedItem) {
        FLTextViewInterface provenance = (FLTextViewInterface) findViewById(R.id.provenance);
        // The label is hidden and its text cleared both when there are no comments and when the
        // summary comes back null or empty.
        if (mutatedItem.hasComments()) {
            String likeSummary = SocialProvenanceFormatter.buildActivitySummary(this, mutatedItem);
            if (likeSummary != null && likeSummary.length() > 0) {
                provenance.setText(likeSummary);
                provenance.setVisibility(View.VISIBLE);
            } else {
                provenance.setVisibility(View.INVISIBLE);
                provenance.setText(null);
            }
        } else {
            provenance.setVisibility(View.INVISIBLE);
            provenance.setText(null);
        }
    }

    public void openSocialCard(View v) {
        // All three must be present, because the social card needs both the item and its section.
        if (audioSession != null && audioSession.getCurrentItem() != null && audioSession.getSection() != null) {
            SocialHelper.openSocialCardActivity(audioSession.getCurrentItem(), audioSession.getSection(), this);
        }
    }

    private void fetchLikeState() {
        if (currentItem != null) {
            // The like-state update runs later on the main thread; without a current item nothing
            // is posted.
            FlipboardManager.instance.postToMainThread(new CheckedStateUpdater(this));
        }
    }

    /** Start a timer to poll the player and update {@link #progressBar}. */
    private void startProgressTimer() {
        this.progressBar.setEnabled(true);

        // Any running timer is cancelled first, so repeated calls never leave two pollers. The
        // null check below therefore always passes.
        stopProgressTimer();

        if (this.progressTimer == null) {
            this.progressTimer = new Timer("audio-progress-bar");
            // The first poll runs after 100 ms and then every 250 ms, on the Timer's own
            // background thread rather than the UI thread.
            this.progressTimer.schedule(new PlaybackProgressTask(this), 100, 250);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes are ignored until a song is loaded. The bar position is converted by
        // scaleByPercent into a position within the duration; with a 200000 duration and a scaled
        // 50000, the remaining label shows "-" plus the formatted 150000.
        if (this.songLoaded) {
            int duration = this.audioSession.getDuration();
            int scaledProgress = SettingsFormatUtils.scaleByPercent(seekBar.getProgress(), duration);
            this.progressLabel.setText(SettingsFormatUtils.formatDuration(scaledProgress));
            this.remainingLabel.setText(StringUtil.format("-%s", SettingsFormatUtils.formatDuration(duration - scaledProgress)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stop adjusting scrubber while user scrubs.
        stopProgressTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Stop adjusting scrubber while user scrubs.
        stopProgressTimer();
        // The released bar position is converted the same way as in onProgressChanged. The seek is
        // only attempted when the session is seekable and the service has a player, but polling
        // restarts either way.
        int duration = this.audioSession.getDuration();
        int scaledProgress = SettingsFormatUtils.scaleByPercent(seekBar.getProgress(), duration);
        AudioPlayer player = this.audioSession;
        if (player.isSeekable()) {
            MediaPlayerService service = player.service;
            if (service.player != null) {
                service.player.seekTo(scaledProgress);
            }
        }
        startProgressTimer();
    }

    /** Stop the periodic UI refresh to the song position scrubber (progress bar). */
    final void stopProgressTimer() {
        if (this.progressTimer != null) {
            // A cancelled java.util.Timer cannot be scheduled again, so the field is nulled and
            // startProgressTimer builds a new one.
            this.progressTimer.cancel();
            this.progressTimer = null;
        }
    }

    /** Sets the progress bar, progress text, and remaining time text to zero. */
    private void resetProgressDisplay() {
        progressBar.setProgress(0);
        progressLabel.setText(SettingsFormatUtils.formatDuration(0L));
        remainingLabel.setText(StringUtil.format("-%s", SettingsFormatUtils.formatDuration(0L)));
    }

    @Override
    public final void onChanged(Object sender, Object key, Object value) {
        // Keys must be PlayerEvent values. The value is only read as a PlayerState for
        // PLAYERSTATE_CHANGED.
        PlayerEvent event = (PlayerEvent) key;

        switch (event) {

            case PLAYERSTATE_CHANGED:
                handlePlayerState((PlayerState) value);
                break;

            case AUDIO_BECAME_ACTIVE:
                // An "active" event while the session reports itself inactive closes the player
                // instead of showing stale info.
                if (!this.audioSession.isActive()) {
                    finish();
                    break;
                }
                SongInfo currentSong = this.audioSession.getSongInfo();
                showSongInfo(currentSong);
                syncPlaybackControls();
                break;

            case SONG_CHANGED: {
                onSongChanged();
                break;
            }

            case PLAYER_ERROR:
                // Errors are only shown while the activity is resumed. The message depends on
                // whether the network reports a connection.
                if (resumed) {
                    if (!NetworkUtil.NetworkStatus.isConnected()) {
                        FlipboardToast.showFailure(this, getString(R.string.audio_error_message_check_internet_connection));
                    } else {
                        FlipboardToast.showFailure(this, getString(R.string.audio_error_title_unable_to_play_item));
                    }
                }
                break;

                case AUDIO_BECAME_INACTIVE:
                case MEDIAPLAYERSERVICE_UNREACHABLE:
                    showStoppedState();
                    break;
        }
    }

    /** Clears the progress display and shows the loading spinner while a new song is being loaded. */
    final void onSongChanged() {
        // When called off the main thread, the work is posted as a runnable instead of touching
        // views here.
        if (!FlipboardManager.instance.isOnMainThread()) {
            FlipboardManager.instance.postToMainThread(new AudioPlayerRunnable(this));
        } else {
            stopProgressTimer();
            resetProgressDisplay();
            this.progressBar.setEnabled(false);
            SongInfo currentSong = this.audioSession.getSongInfo();
            showSongInfo(currentSong);

            // The spinner replaces the play button until a STARTED or PAUSED state swaps them
            // back.
            AndroidUtil.setVisibility(this.loadingSpinner, View.VISIBLE);
            AndroidUtil.setVisibility(this.playPauseButton, View.GONE);
        }
    }

    final void handlePlayerState(PlayerState newState) {
        if (!FlipboardManager.instance.isOnMainThread()) {
            FlipboardManager.instance.postToMainThread(new ApplyAudioItemRunnable(this, newState));
        } else {
            switch (newState) {
                case PREPARED:
                    // PREPARED leaves the UI unchanged; the spinner stays until STARTED.
                    break;

                case STARTED:
                    this.songLoaded = true;
                    // Starting the timer also re-enables the seek bar, which onSongChanged
                    // disabled.
                    startProgressTimer();
                    AndroidUtil.setVisibility(this.loadingSpinner, View.GONE);
                    AndroidUtil.setVisibility(this.playPauseButton, View.VISIBLE);
                    // Use {@code checked} state of a toggle button to toggle the display of the play triangle and pause
                    // bars.
                    this.playPauseButton.setChecked(true);
                    break;

                case PAUSED:
                    AndroidUtil.setVisibility(this.loadingSpinner, View.GONE);
                    AndroidUtil.setVisibility(this.playPauseButton, View.VISIBLE);
                    this.playPauseButton.setChecked(false);
                    break;

                case EMPTY:
                case STOPPED:
                default:
                    // EMPTY, STOPPED and any state not listed above all fall back to the stopped
                    // display.
                    showStoppedState();
                    break;
            }
        }
    }

    /**
     * Resets the progress display and the play button to the stopped state.
     */
    public final void showStoppedState() {
        if (!FlipboardManager.instance.isOnMainThread()) {
            FlipboardManager.instance.postToMainThread(new AudioStoppedStateRunnable(this));
        } else {
            // Clearing songLoaded stops onProgressChanged from writing the time labels.
            this.songLoaded = false;
            stopProgressTimer();
            resetProgressDisplay();
            this.playPauseButton.setChecked(false);
            this.progressBar.setEnabled(false);
            AndroidUtil.setVisibility(this.loadingSpinner, View.GONE);
            AndroidUtil.setVisibility(this.playPauseButton, View.VISIBLE);
        }
    }

    /**
     * Finishes the activity and animates out.
     */
    public void clickedOutside(View v) {
        finish();
        // No enter animation for the returning screen, and this one fades out; this matches the
        // back-press path.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    protected final void onAfterBackPressed() {
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the player was unavailable earlier, fetch it again; close if there is still none.
        if (this.audioSession == null) {
            this.audioSession = FlipboardManager.instance.getAudioManager();
            if (this.audioSession == null) {
                finish();
                return;
            }
        }

        // With an inactive session the views are left as they are.
        if (this.audioSession.isActive()) {
            showSongInfo(this.audioSession.getSongInfo());
            syncPlaybackControls();
        }

        Analytics.instance.record("usedAudioControls");
    }

    /** Update progress bar based on whether the audio player is playing or paused. */
    private void syncPlaybackControls() {
        this.playPauseButton.setChecked(this.audioSession.isPlaying());

        if (!this.audioSession.isPlaying()) {
            // Even when the session reports not playing, a started service player counts as
            // playing, and the code falls through to start polling.
            boolean isPlaying = this.audioSession.isServiceConnected() && this.audioSession.service.player != null
                    && this.audioSession.service.player.isStarted();

            // If the player is stopped, reset the progress display.
            if (!isPlaying) {
                // An active but stopped session shows a zeroed display and the play button; if it
                // is loading, the spinner replaces the button.
                if (this.audioSession.isActive()) {
                    this.progressBar.setEnabled(false);
                    AndroidUtil.setVisibility(this.loadingSpinner, View.GONE);
                    AndroidUtil.setVisibility(this.playPauseButton, View.VISIBLE);
                    resetProgressDisplay();

                    if (this.audioSession.isLoading()) {
                        AndroidUtil.setVisibility(this.loadingSpinner, View.VISIBLE);
                        AndroidUtil.setVisibility(this.playPauseButton, View.GONE);
                    }
                }
                // Nothing more to synchronize when the player is not playing.
                return;
            }
        }

        // Reached only when the session or its service player is playing.
        startProgressTimer();
        this.songLoaded = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer, the session observer and the item listener are all released here, so no
        // callbacks reach a destroyed activity.
        stopProgressTimer();
        if (this.audioSession != null) {
            this.audioSession.removeObserver((Observer) this);
        }
        if (currentItem != null) {
            currentItem.removeListener(this);
        }
        currentItem = null;
    }

    @Override
    public final ActionBarView getCurrentPage() {
        // This screen has no flip page, so no action bar view is offered.
        return null;
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        long activeTime = this.activeTime;
        // A positive resumeTime means the current resumed stretch hasn't been counted yet. For
        // example, 30000 ms already stored plus 5000 ms since resuming reports 35000.
        if (resumeTime > 0L) {
            activeTime += System.currentTimeMillis() - resumeTime;
        }
        data.putExtra("extra_result_active_time", activeTime);

        setResult(Activity.RESULT_OK, data);
        super.finish();
    }
}
