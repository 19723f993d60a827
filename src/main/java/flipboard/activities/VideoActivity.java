/*
 * Plays a video item full screen, choosing a player in onStart from the launch extras. Embed HTML
 * is loaded into a WebView; an "h264" host goes to a VideoSurfaceView with a media controller, or
 * to the system player for .m3u8 streams; YouTube links go to the YouTube app,
 * YouTubePlayerActivity or the browser; any other link goes to the browser. Dialog 10 shows a
 * loading message until onPrepared or onVideoSizeChanged sees positive dimensions. Native playback
 * holds audio focus, which is released on completion and on pause. Viewing time is reported twice:
 * through the usage event in onDestroy, and as a result extra in finish, which also adds time
 * returned by child activities.
 */
package flipboard.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import flipboard.app.R;
import flipboard.gui.FLWebView;
import flipboard.gui.dialog.DismissableDialog;
import flipboard.io.UsageEvent;
import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;
import flipboard.util.FlipLog;
import flipboard.util.YouTubeSupport;

import java.util.List;

/**
 * A full screen activity to show video.
 */
public class VideoActivity extends FlipboardActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        View.OnClickListener {
    /* Constants */

    public static final FlipLog videoLog = FlipLog.getLogger("video");
    public static final FlipLog usageLog3 = FlipLog.getLogger("usage");

    /* Static fields */

    static DisplayMetrics displayMetrics = new DisplayMetrics();

    /* Instance fields */

    private long accumulatedActiveTime;
    RelativeLayout videoLayout;
    WebView webView;

    /** handle for audio manager */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;

    Uri videoUri;
    /**
     * True from onCreate until onDestroy; the web view is only attached while it holds.
     */
    boolean active;
    VideoSurfaceView videoView;
    MediaController mediaController;
    /**
     * Set only when a web or native player is built; the YouTube and browser paths leave it false,
     * so onResume finishes this screen when the user comes back.
     */
    private boolean videoStarted;
    private boolean firstResume = true;

    /**
     * Last known video dimensions, applied again after configuration changes.
     */
    int videoWidth, videoHeight;
    /**
     * Start of the visit, used for totalDuration in onDestroy.
     */
    long startTime;
    private UsageEvent viewedEvent;

    /**
     * Compares the default display's width and height: equal is square, narrower is portrait,
     * otherwise landscape; 1080x1920, for example, is portrait.
     */
    static int getScreenOrientation(VideoActivity activity) {
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        return defaultDisplay.getWidth() == defaultDisplay.getHeight() ? Configuration.ORIENTATION_SQUARE
                : defaultDisplay.getWidth() < defaultDisplay.getHeight() ? Configuration.ORIENTATION_PORTRAIT
                : Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        viewedEvent = new UsageEvent("viewed");
        viewedEvent.set("itemType", "video");
        viewedEvent.set("itemFlipCount", 1);
        startTime = System.currentTimeMillis();
        // requestWindowFeature must run before any content is set, so it comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        active = true;
    }

    @Override
    public final void updateOrientation() {
        // intentionally does nothing
    }


    // These are the interface implemenations

    @Override
    public void onClick(View view) {
        // Shows the controls for 5000 ms only while the app is not paused, the activity is resumed
        // and not finishing; in the web path mediaController is null and taps are ignored.
        if (!manager.isPaused() && mediaController != null && resumed && !isFinishing()) {
            mediaController.show(5000);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioFocusListener != null) {
            // Audio focus is released before the screen closes.
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        closeVideo();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The error codes are logged and the screen is closed.
        videoLog.error("Error playing video: %d, %d", what, extra);
        closeVideo();
        return false;
    }

    /**
     * Called when the media stream has buffered enough data to start playing.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        videoHeight = mp.getVideoHeight();
        videoWidth = mp.getVideoWidth();

        // The loading dialog stays up until both dimensions are positive.
        if (videoHeight > 0 && videoWidth > 0) {
            removeDialog(10);
        }

        mp.setOnVideoSizeChangedListener(VideoActivity.this);
        mediaController.setEnabled(true);
        mp.setScreenOnWhilePlaying(true);
        // A missing "should_loop" extra reads as false, so playback then runs once.
        boolean should_loop = getIntent().getExtras().getBoolean("should_loop");
        if (should_loop) {
            mp.setLooping(true);
        }
        if (videoView != null) {
            // The size is applied before start so the surface is laid out for the video.
            videoView.setVideoSize(videoWidth, videoHeight);
            videoView.start();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        /**
         *  If we don't have a video (audio-only), it is possible that the video
         *  size changes to 0x0. This is not a problem, since we don't need to
         *  resize the window
         */
        videoWidth = width;
        videoHeight = height;
        if (videoHeight > 0 && videoWidth > 0) {
            removeDialog(10);
        }
        // The surface follows every reported size, including 0x0.
        videoView.setVideoSize(width, height);
    }


    // These are the internal methods
    private void closeVideo() {
        finish();
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // Adds the span since the last resume when one is running; for example, activeTime 4000,
        // resumed 3000 ms ago and 10000 from a child activity report 17000.
        long activeTimeToReport = activeTime;
        if (resumeTime > 0) {
            activeTimeToReport += System.currentTimeMillis() - resumeTime;
        }
        intent.putExtra("extra_result_active_time", activeTimeToReport + accumulatedActiveTime);
        // Result code 3 carries the active time back to the launching activity.
        setResult(3, intent);
        super.finish();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs every time the activity becomes visible, for example after returning from the
        // browser; the URI comparison below stops the same video from being loaded twice.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        
        Uri extraUri = (Uri) extras.get("uri");
        String embedHTML = extras.getString("videoEmbedHTML");
        String videoType = extras.getString("usageVideoType");
        String partnerID = extras.getString("partnerID");
        String sectionIdentifier = extras.getString("sid");

        // Use the video dimensions if available.
        int width = 0;
        int height = 0;
        // Both keys are needed; otherwise width and height stay 0 and the web path falls back to
        // 640x480.
        if (extras.containsKey("width") && extras.containsKey("height")) {
            width = extras.getInt("width");
            height = extras.getInt("height");
        }
        viewedEvent.set("partnerID", partnerID);
        viewedEvent.set("videoType", videoType);
        viewedEvent.set("sectionIdentifier", sectionIdentifier);

        if (extraUri == null) {
            return;
        }
        // The video address is the decoded "url" query parameter of the extra URI, while the extra
        // URI's own host selects the h264 path.
        Uri newVideoUri = Uri.parse(Uri.decode(extraUri.getQueryParameter("url")));
        String host = extraUri.getHost();

        if (!newVideoUri.equals(videoUri)) {
            this.videoUri = newVideoUri;

            JsonObject attrs = new JsonObject();
            attrs.put("sourceURL", videoUri.toString());

            // Youku is played through its embed HTML as well.
            if (embedHTML != null && !videoUri.getHost().contains("youku.com")) {
                UsageEvent.logEvent("Video Play", attrs);
                try {
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    showDialog(10);

                    webView = new FLWebView(this);
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setPluginState(WebSettings.PluginState.ON);

                    webView.setWebViewClient(new VideoWebViewClient(this));
                    webView.setWebChromeClient(new VideoPlayerListener(this));

                    setContentView(R.layout.video_landscape);
                    videoLayout = (RelativeLayout) findViewById(R.id.video_landscape_layout);

                    // screen width in density-independent pixels
                    int viewWidth = (int) ((float) displayMetrics.widthPixels / displayMetrics.densityDpi * 160f);

                    if (width == 0 || height == 0) {
                        // fall back to a 4:3 default size
                        width = 640;
                        height = 480;
                    }

                    // Keeps the video's aspect ratio in integer arithmetic: 360 * 480 / 640 = 270
                    // with the default size.
                    int viewHeight = viewWidth * height / width;

                    // Attached only while the activity is alive and the view has no parent, so it
                    // is never added twice.
                    if (active && webView.getParent() == null) {
                        videoLayout.addView(webView);
                    }

                    // The embed's width becomes 100% and its height the computed value; using the
                    // video URI as the base URL makes relative links in the HTML resolve against
                    // it.
                    webView.loadDataWithBaseURL(videoUri.toString(), embedHTML.replace("{width}px", "100%").replace("{height}px", Integer.toString(viewHeight) + "px"), "text/html", "utf-8", null);
                    videoStarted = true;
                } catch (Exception e) {
                    videoLog.error(e);
                }
            } else if ("h264".equals(host)) {
                attrs.put("video type", "h264");
                UsageEvent.logEvent("Video Play", attrs);
                showDialog(10);
                if (videoUri != null && videoUri.toString().endsWith(".m3u8")) {
                    // HLS streams are handed to the system video player
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(videoUri, "video/mp4");
                    // The stream is passed to another activity with type "video/mp4", and this
                    // screen finishes at once.
                    startActivity(intent);
                    finish();
                    return;
                }
                try {
                    setContentView(R.layout.video_landscape);
                    videoLayout = (RelativeLayout) findViewById(R.id.video_landscape_layout);
                    videoLayout.setBackgroundColor(getResources().getColor(R.color.true_black));

                    // we do this as bit of a hack to get some size specification
                    final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(48, 80);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    videoView = new VideoSurfaceView(this, this);
                    videoLayout.addView(videoView, params);
                    // Draws the surface above the activity's window so the video is not hidden
                    // behind it.
                    videoView.setZOrderOnTop(true);
                    videoView.setOnCompletionListener(this);
                    videoView.setOnErrorListener(this);
                    videoView.setOnPreparedListener(this);
                    videoView.setOnClickListener(this);
                    // The controller is anchored to the surface view and drives it as its media
                    // player.
                    mediaController = new VideoMediaController(this, this);
                    mediaController.setAnchorView(videoView);
                    mediaController.setMediaPlayer(videoView);
                    videoView.setMediaController(mediaController);

                    // Preparation starts here; onPrepared removes the dialog and starts playback.
                    videoView.setVideoURI(videoUri);

                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        audioFocusListener = new VideoAudioFocusListener(this);
                        // Asks for lasting focus on the music stream; the listener is kept so
                        // onCompletion and onPause can abandon it.
                        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    }
                    videoStarted = true;

                } catch (Exception e) {
                    videoLog.error(e);
                }
            } else if (videoUri.getHost().indexOf("youtube.com") != -1) {
                attrs.put("video type", "youtube");
                UsageEvent.logEvent("Video Play", attrs);

                String videoId = null;
                // The id is the first "v" query parameter, so "watch?v=abc" gives "abc"; without
                // one the screen closes.
                List<String> params = videoUri.getQueryParameters("v");
                if (params != null && !params.isEmpty()) {
                    videoId = params.get(0);
                }

                if (videoId == null) {
                    finish();
                } else {
                    try {
                        // Status 1 launches the vnd.youtube scheme and returns, or breaks to the
                        // browser when no app handles it; status 2 opens YouTubePlayerActivity for
                        // result 101; any other value uses the browser.
                        switch (YouTubeSupport.getStatus()) {
                            case 1:
                                try {
                                    final Intent youTubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + videoId));
                                    startActivity(youTubeIntent);
                                    return;
                                } catch (ActivityNotFoundException e) {
                                    // fall back to the browser
                                }
                                break;

                            case 2:
                                final Intent intent = new Intent(this, YouTubePlayerActivity.class);
                                intent.putExtra("youtube_video_id", videoId);
                                startActivityForResult(intent, 101);
                                return;

                            default:
                                // fall through and open web browser
                        }

                        startActivity(new Intent(Intent.ACTION_VIEW, videoUri));
                    } catch (Exception e) {
                        videoLog.error(e);
                    }
                }
            } else {
                attrs.put("video type", "web view");
                UsageEvent.logEvent("Video Play", attrs);
                // The link opens in a browser, and onResume then closes this screen on return.
                startActivity(new Intent(Intent.ACTION_VIEW, videoUri));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume after the first closes the screen when no player was built here.
        if (!firstResume && !videoStarted) {
            finish();
        }

        // The web view is paused and resumed only when FlipboardManager.isSamsungStore is set.
        if (FlipboardManager.isSamsungStore && webView != null) {
            webView.onResume();
        }

        firstResume = false;

        Window window = getWindow();
        // Full-screen flags are set again on every resume.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;

        // Only id 10 is known; cancelling the loading dialog goes to VideoCancelListener, and any
        // other id yields null.
        switch (id) {
        case 10:
            dialog = new DismissableDialog(this, R.string.loading_video);
            dialog.setOnCancelListener(new VideoCancelListener(this));
            break;
            
        default:
            break;
        }

        return dialog;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // After rotation the content and web view are laid out again, and the surface gets the
        // last known video size.
        super.onConfigurationChanged(newConfig);
        final View activityRootView = findViewById(android.R.id.content);
        if (activityRootView != null) {
            activityRootView.requestLayout();
            activityRootView.invalidate();
        }
        if (webView != null) {
            webView.requestLayout();
            webView.invalidate();
        }
        if (videoView != null) {
            videoView.setVideoSize(videoWidth, videoHeight);
        }
    }

    @Override
    protected void onPause() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioFocusListener != null) {
            // Focus is released whenever the screen pauses.
            audioManager.abandonAudioFocus(audioFocusListener);
        }

        manager.postWithDelay("VideoActivity:onPause", new VideoPauseTask(this));

        if (FlipboardManager.isSamsungStore && webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The controller is hidden first so its popup does not outlive the activity.
        if (mediaController != null && mediaController.isShowing()) {
            mediaController.hide();
        }

        if (webView != null) {
            // Loading an empty page stops any web playback before the view goes away.
            webView.loadData("", "text/html", "utf-8");
        }

        // Seconds since onCreate, for example 90500 ms gives 90.5.
        float time = (System.currentTimeMillis() - startTime) / 1000.0f;
        if (viewedEvent != null) {
            if (videoUri != null) {
                viewedEvent.set("sourceURL", videoUri.toString());
            }
            viewedEvent.activeTime = activeTime;
            viewedEvent.set("totalDuration", time);
            viewedEvent.submit();
        }

        active = false;

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // A result without the key adds 0; a result with no data or no extras is ignored.
                accumulatedActiveTime += bundle.getLong("extra_result_active_time", 0L);
            }
        }
    }

    @Override
    public final String getPageId() {
        return "item";
    }
}
