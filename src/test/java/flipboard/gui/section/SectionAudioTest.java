package flipboard.gui.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import flipboard.StubServerApplication;
import flipboard.activities.AudioPlayerActivity;
import flipboard.activities.SectionTabletActivity;
import flipboard.app.R;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.FLToggleImageButton;
import flipboard.gui.item.AudioItemTablet;
import flipboard.service.FlipboardUrlHandler;
import flipboard.service.audio.AudioPlayer;
import flipboard.service.audio.MediaPlayerService;

import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * An audio item of a section from the stub server: its play button plays, pauses and resumes the
 * item's sound through the app's media player service, and the player screen shows the song and
 * its play/pause state; the notification shows while it plays, its buttons pause and play it, and a
 * tap on it opens the player screen, whose next, previous and seek bar move the sound.
 */
@RunWith(flipboard.FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class SectionAudioTest {

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AudioItemTablet findAudioItem(View view) {
        if (view instanceof AudioItemTablet) {
            return (AudioItemTablet) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AudioItemTablet found = findAudioItem(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private MediaPlayerService service;

    @After
    public void stop() {
        StubServerApplication.server.stop();
    }

    /** Binds the app's audio service as Android does, opens Podcasts by its link and finds its first audio item. */
    private AudioItemTablet openPodcasts() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(MediaPlayerService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, MediaPlayerService.class), service.onBind(new Intent(app, MediaPlayerService.class)));
        // The device's media framework: it knows the length of the server's sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServerApplication.server.baseUrl() + "/audio/morning-walk.wav"), new ShadowMediaPlayer.MediaInfo(10000, 50));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("flipboard://showSection/flipboard/topic/podcasts?title=Podcasts"));
        Robolectric.buildActivity(FlipboardUrlHandler.class, link).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SectionTabletActivity activity = Robolectric.buildActivity(SectionTabletActivity.class, started).setup().get();
        settle();
        AudioItemTablet audio = findAudioItem(activity.sectionFragment.flipView.getCurrentView());
        for (int page = 0; audio == null && page < 3; page++) {
            // past the section's cover
            activity.sectionFragment.flipView.flipForward();
            settle();
            audio = findAudioItem(activity.sectionFragment.flipView.getCurrentView());
        }
        return audio;
    }

    @Test
    public void thePlayButtonPlaysPausesAndResumes() throws Exception {
        View play = openPodcasts().findViewById(R.id.play_button);

        play.performClick();
        settle();
        assertTrue(AudioPlayer.instance.isPlaying());
        // The player screen (the notification opens it) names the song and offers pause.
        AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class).setup().get();
        settle();
        FLStaticTextView title = (FLStaticTextView) player.findViewById(R.id.songTitle);
        assertEquals("Morning walk", title.getText().toString());
        assertTrue("the title has room on the screen", title.getHeight() > 0);
        FLToggleImageButton toggle = (FLToggleImageButton) player.findViewById(R.id.playPauseButton);
        assertEquals(R.drawable.audio_pause_button, shadowOf(toggle.getDrawable().getCurrent()).getCreatedFromResId());

        play.performClick();
        settle();
        assertTrue(AudioPlayer.instance.isPaused());
        assertEquals(R.drawable.audio_play_button, shadowOf(toggle.getDrawable().getCurrent()).getCreatedFromResId());
        play.performClick();
        settle();
        assertTrue("the third tap resumes", AudioPlayer.instance.isPlaying());
    }

    @Test
    public void aPauseForAShortFocusLossResumesOnTheGain() throws Exception {
        openPodcasts().findViewById(R.id.play_button).performClick();
        settle();
        // A call takes the sound for a while, and Android tells the service's focus listener so.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        settle();
        assertTrue(AudioPlayer.instance.isPaused());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        settle();
        assertTrue("the sound goes on after the call", AudioPlayer.instance.isPlaying());
    }

    /** Presses a button of the app's audio notification: its PendingIntent starts the service with the button's action. */
    private void pressInNotification(int action) throws InterruptedException {
        service.onStartCommand(new Intent(RuntimeEnvironment.getApplication(), MediaPlayerService.class).putExtra("audio_action", action), 0, 1);
        settle();
    }

    @Test
    public void theNotificationPausesAndPlays() throws Exception {
        openPodcasts().findViewById(R.id.play_button).performClick();
        settle();
        pressInNotification(1001);
        assertEquals("the sound itself pauses", ShadowMediaPlayer.State.PAUSED, shadowOf(service.player).getState());
        pressInNotification(1004);
        assertTrue(AudioPlayer.instance.isPlaying());

        // The next song fails to load on the device: with nothing loaded, pause and play load it again.
        ShadowMediaPlayer.addException(DataSource.toDataSource(StubServerApplication.server.baseUrl() + "/audio/kitchen-hour.wav"), new IOException("unreadable"));
        pressInNotification(1002);
        pressInNotification(1001);
        pressInNotification(1004);
        assertEquals("Kitchen hour", service.currentSong.title);
        assertTrue(!AudioPlayer.instance.isPlaying());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "h900dp")
    public void theNotificationShowsWhilePlayingAndOpensThePlayer() throws Exception {
        openPodcasts().findViewById(R.id.play_button).performClick();
        settle();
        Notification playing = shadowOf(service).getLastForegroundNotification();
        assertEquals("Morning walk", playing.extras.getString(Notification.EXTRA_TITLE));
        // its middle button pauses the sound, as Android delivers the button's intent to the service
        service.onStartCommand(shadowOf(playing.actions[1].actionIntent).getSavedIntent(), 0, 1);
        settle();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(service.player).getState());

        // a tap on it opens the player screen: next, previous, and the seek bar move the sound
        Intent tap = shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent).getSavedIntent();
        AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class, tap).setup().get();
        player.findViewById(R.id.nextButton).performClick();
        settle();
        assertEquals("Kitchen hour", ((FLStaticTextView) player.findViewById(R.id.songTitle)).getText().toString());
        player.findViewById(R.id.previousButton).performClick();
        settle();
        assertEquals("Morning walk", ((FLStaticTextView) player.findViewById(R.id.songTitle)).getText().toString());
        SeekBar seek = (SeekBar) player.findViewById(R.id.songProgressBar);
        player.onStartTrackingTouch(seek);
        seek.setProgress(50);
        player.onStopTrackingTouch(seek);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5000, service.player.getCurrentPosition(), 300);
        StubServerApplication.savePng(player.getWindow().getDecorView(), "audio-player");
    }
}
