/*
 * WebViewClient for the Flipmag tablet detail view that turns page events and flipboard: and local
 * URLs into native actions. Finished loads and errors ask the page for its size and hide the
 * loading indicator, and clicked links are opened by the app rather than inside the WebView.
 * //audio URLs drive the tablet's audio player or hand the stream to another app. Local messages
 * update content size, load timing, stats and per-page styles, or open the video, HTML and image
 * screens. Font requests are served from bundled assets, and all shared state lives on the tablet
 * view.
 */
package flipboard.gui.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import flipboard.activities.DetailActivity;
import flipboard.activities.DetailActivityStayOnRotation;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.VideoActivity;
import flipboard.app.R;
import flipboard.gui.FlipboardToast;
import flipboard.io.UsageEvent;
import flipboard.json.ConfigParser;
import flipboard.service.FlipboardManager;
import flipboard.service.audio.AudioPlayer;
import flipboard.service.audio.MediaPlayerService;
import flipboard.tracking.ItemTracker;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.WebViewClientBase;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * WebViewClient subclass to handle Flipmag cards
 */
final class FlipmagWebViewClient extends WebViewClientBase {
    /**
     * The view whose web view, flags, link map, audio player and page state every method here
     * reads or writes.
     */
    final FlipmagDetailViewTablet tablet;

    public FlipmagWebViewClient(FlipmagDetailViewTablet flipmagDetailViewTablet, Context context) {
        super(context);
        this.tablet = flipmagDetailViewTablet;
    }

    /**
     * Handle completion of a WebView page load
     */
    @Override
    public final void onPageFinished(WebView webView, String url) {
        // Both bridge calls are guarded by typeof checks, so pages without FLBridgeAndroid, or
        // without one of its setters, finish loading without script errors; they report the body's
        // scroll height and width to the native side.
        tablet.webView.loadUrl("javascript:if(typeof FLBridgeAndroid !== \"undefined\"){if(FLBridgeAndroid.setContentHeight){FLBridgeAndroid.setContentHeight(document.body.scrollHeight)}}");
        tablet.webView.loadUrl("javascript:if(typeof FLBridgeAndroid !== \"undefined\"){if(FLBridgeAndroid.setContentWidth){FLBridgeAndroid.setContentWidth(document.body.scrollWidth)}}");

        if (tablet.flipmagToFlipmagLinks) {
            tablet.resolveLinks();
        }
    }

    /**
     * Handle an error with the loaded page
     */
    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // The base class runs first, and the loading indicator is then hidden so a failed load
        // does not leave it showing.
        super.onReceivedError(webView, errorCode, description, failingUrl);
        tablet.hideLoadingIndicator();
    }

    /**
     * Called every time a URL is accessed in the WebView.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any URL containing flipCart=1 is counted on the shared manager first, even when the base
        // class later claims it or the tablet is still loading.
        if (url != null && url.contains("flipCart=1")) {
            FlipboardManager.instance.flipCartCount++;
        }

        // A URL is opened only when the base class does not claim it and the tablet is not
        // loading; returning true in every case means the WebView itself never navigates, even
        // while loading.
        if (!super.shouldOverrideUrlLoading(view, url) && !tablet.loading) {
            // The resolved target is opened in the browser only when all three conditions hold;
            // otherwise the URL is opened with the item's sourceKey.
            if (FlipboardManager.instance.isLoggingOut && tablet.flipmagToFlipmagLinks && tablet.resolvedLinks.containsKey(url)) {
                AndroidUtil.openInBrowser(tablet.getContext(), tablet.resolvedLinks.get(url));
            } else {
                AndroidUtil.openUrl(tablet.getContext(), url, tablet.item.sourceKey);
            }
        }

        return true;
    }

    /**
     * Interpret the "flipboard:" protocol.
     */
    @Override
    protected final boolean handleFlipboardProtocol(String url, WebView webView) throws UnsupportedEncodingException {
        if (super.handleFlipboardProtocol(url, webView)) {
            return true;
        }
        // The url arrives without its scheme, so "flipboard:" is added back to parse it; a URL not
        // starting with //audio is still reported as handled at the end.
        if (url.startsWith("//audio")) {
            Uri uri = Uri.parse("flipboard:" + url);

            String audioUrl = uri.getQueryParameter("audioURL");
            // getQueryParameter finds nothing, yet the text holds audioURL=, so the value is cut
            // by hand from after the prefix up to the next & or the end, and it is not decoded.
            // For example, in //audio?audioURL=abc&b=1 the prefix starts at 8, i is 17, the next &
            // is at 20, and the value is abc.
            if (audioUrl == null && url.contains("audioURL=")) {
                String prefix = "audioURL=";
                int i = prefix.length() + url.indexOf(prefix);
                if (i >= 0) {
                    int j = url.indexOf("&", i);
                    if (j >= 0) {
                        String value = url.substring(i, j);
                        audioUrl = value;
                    } else {
                        String value = url.substring(i);
                        audioUrl = value;
                    }
                }
            } else if (audioUrl != null) {
                try {
                    // Decodes again on top of getQueryParameter's own decoding; a bad % sequence
                    // throws, and audioUrl is cleared.
                    audioUrl = URLDecoder.decode(audioUrl, "UTF-8");
                } catch (IllegalArgumentException e) {
                    FlipLog.MAIN.error(e);
                    audioUrl = null;
                }
            }

            String action = uri.getQueryParameter("action");
            // Uses the same hand extraction as for audioURL, but skips it for URLs starting with
            // //audio?title=.
            if (action == null && !url.startsWith("//audio?title=") && url.contains("action=")) {
                String prefix = "action=";
                int i = prefix.length() + url.indexOf(prefix);
                if (i >= 0) {
                    int j = url.indexOf("&", i);
                    if (j >= 0) {
                        String value = url.substring(i, j);
                        action = value;
                    } else {
                        String value = url.substring(i);
                        action = value;
                    }
                }
            }

            // Shows a message and stops handling when both values are null.
            if (audioUrl == null && action == null) {
                // The cast assumes the context is a FlipboardActivity.
                FlipboardToast.showFailure((FlipboardActivity) this.tablet.getContext(), this.tablet.getResources().getString(R.string.audio_error_message_audio_may_no_longer_be_available));
                return true;
            }

            if (this.tablet.audioPlayer == null) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(audioUrl), "audio/*");
                this.tablet.getContext().startActivity(intent);
                this.tablet.webView.loadUrl("javascript:FLAudioPlaybackDidFinish()");
                UsageEvent.logEvent("audio play", "sourceURL", audioUrl);
            } else {
                // The observer is attached only once per tablet and keeps the audioUrl it was
                // built with, so its page calls name that first URL.
                if (this.tablet.audioCallback == null) {
                    this.tablet.audioPlayer.addObserver(this.tablet.audioCallback = new FlipmagAudioListener(this, audioUrl));
                }

                if (action == null) {
                    // Plays the bare URL with its title and artist when there is no item, no
                    // related items or no sourceKey; otherwise it plays the item within the
                    // section found by its sourceKey.
                    if (this.tablet.item == null || this.tablet.item.relatedItems == null || this.tablet.item.relatedItems.size() <= 0 || this.tablet.item.sourceKey == null) {
                        this.tablet.audioPlayer.play(audioUrl, uri.getQueryParameter("title"), uri.getQueryParameter("artist"), "playFromFlipmag");
                    } else {
                        this.tablet.audioPlayer.play(this.tablet.item, this.tablet.service.currentUser.findSectionById(this.tablet.item.sourceKey), "playFromFlipmag");
                    }

                    UsageEvent.logEvent("audio play", "sourceURL", audioUrl);
                } else if (action.equals("pause")) {
                    this.tablet.audioPlayer.pause("pauseFromFlipmag");
                } else if (action.equals("")) {
                    AudioPlayer audioPlayer = this.tablet.audioPlayer;
                    if (audioPlayer.hasService()) {
                        MediaPlayerService mediaPlayerService = audioPlayer.mediaPlayer;
                        mediaPlayerService.startReason = "playFromFlipmag";

                        // Resume the current stream if it is the same one, otherwise load the new one
                        if (mediaPlayerService.currentSong == null || !mediaPlayerService.currentSong.id.equals(audioUrl)) {
                            mediaPlayerService.playSong(audioUrl, null, null, "resumeStream");
                        } else {
                            mediaPlayerService.resumePlayback();
                        }
                    }
                }
            }
        }

        return true;
    }

    @Override
    public final void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
    }

    /**
     * Interpret the "//" protocol for flipboard-local URL events.
     */
    @Override
    protected final boolean handleLocalProtocol(String url, WebView webView) throws UnsupportedEncodingException {
        String s;
        if (super.handleLocalProtocol(url, webView)) {
            return true;
        }
        // Each local URL the base class does not claim first updates the content height to the web
        // view height times density, rounded up; for example, 333 at density 1.5 gives 499.5,
        // which becomes 500.
        tablet.setContentHeight((int) Math.ceil(((float) tablet.webView.getContentHeight()) * tablet.density));
        if (url.equals("pagination-did-finish")) {
            tablet.hideLoadingIndicator();
            tablet.webView.loadUrl("javascript:FLBridgeAndroid.setContentWidth(document.body.scrollWidth)");
            // The page's HTML is sent back for parsing only when Flipmag-to-Flipmag links are on.
            if (tablet.flipmagToFlipmagLinks) {
                tablet.webView.loadUrl("javascript:FLBridgeAndroid.parseHTML(document.getElementsByTagName('html')[0].innerHTML)");
            }
        } else if (url.equals("pageready")) {
            System.out.println("Page ready");
            // Load time is logged only when the tablet's item title matches the tracked title and
            // a start time is set. The start time is then reset to 0, so each load is timed once,
            // and the flag records whether the item has attribution text.
            boolean matchingItem
                    = ItemTracker.loadingTitle != null
                    && tablet.item != null
                    && tablet.item.title.equals(ItemTracker.loadingTitle);
            if (matchingItem && ItemTracker.loadStartTime > 0L) {
                long timeTaken = System.currentTimeMillis() - ItemTracker.loadStartTime;
                String flag = (tablet.item.attributionText == null || tablet.item.attributionText.length() <= 0)
                        ? "flipmag_load_no_aml" : "flipmag_load_with_aml";
                UsageEvent.logTiming(flag, timeTaken);
                ItemTracker.loadStartTime = 0L;
            }
        } else if (url.startsWith("//log?msg=")) {
            s = url.substring(10);
        } else if (url.startsWith("//play-video")) {
            String uri = url.substring(12);

            String type = uri.endsWith(".mp4") || uri.contains("html5") ? "h264" : "video";

            uri = "flvideo://" + type + uri;

            Intent intent = new Intent(tablet.getContext(), VideoActivity.class);
            // sid is added only when the item and its sourceKey exist.
            if (tablet.item != null && tablet.item.sourceKey != null) {
                intent.putExtra("sid", tablet.item.sourceKey);
            }
            intent.putExtra("uri", Uri.parse(uri));
            tablet.getContext().startActivity(intent);
        } else if (url.startsWith("//showHTML")) {
            // The text after the prefix is passed on without URL-decoding, unlike showImage below.
            // The item's section goes along, as for showImage: DetailActivity needs more than one extra.
            tablet.getContext().startActivity(new Intent(tablet.getContext(), DetailActivityStayOnRotation.class)
                    .putExtra("flipmag_show_html", url.replace("//showHTML?url=", "")).putExtra("sid", tablet.item.sourceKey));
        } else if (url.startsWith("//showImage")) {
            try {
                // The prefix is removed, the rest is decoded, and DetailActivity is opened with a
                // fade; a bad encoding is logged and opens nothing, and the cast assumes a
                // FlipboardActivity.
                String imageUrl = URLDecoder.decode(url.replace("//showImage?url=", ""), "UTF-8");
                FlipboardActivity activity = (FlipboardActivity) tablet.getContext();
                Intent intent = new Intent(activity, DetailActivity.class);
                intent.putExtra("detail_image_url", imageUrl);
                intent.putExtra("sid", tablet.item.sourceKey);
                tablet.getContext().startActivity(intent);
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } catch (IllegalArgumentException e) {
                FlipLog.MAIN.error(e);
            }
        } else if (url.startsWith("//update-pagecount?pageCount=")) {
            // 29 is the length of //update-pagecount?pageCount=; the size requests below are sent
            // only when the rest parses as an int.
            String numberPart = url.substring(29);
            try {
                int num = Integer.parseInt(numberPart);
                tablet.webView.loadUrl("javascript:FLBridgeAndroid.setContentHeight(document.body.scrollHeight)");
                tablet.webView.loadUrl("javascript:FLBridgeAndroid.setContentWidth(document.body.scrollWidth)");
            } catch (NumberFormatException e) {
                logger.error(e);
            }
        } else if (url.startsWith("//update-pageindex?pageIndex=")) {
            // 29 is the length of //update-pageindex?pageIndex=; text that is not a number is
            // logged with the class logger.
            String numberPart = url.substring(29);
            try {
                int num = Integer.parseInt(numberPart);
            } catch (NumberFormatException e) {
                logger.error(e);
            }
        } else if (url.startsWith("//update-snapshot?pageIndex=")) {
            // 28 is the length of //update-snapshot?pageIndex=.
            String numberPart = url.substring(28);
            try {
                int num = Integer.parseInt(numberPart);
                tablet.noop();
            } catch (NumberFormatException e) {
                logger.error(e);
            }
        } else if (url.startsWith("//update-stats?stats=")) {
            // 21 is the length of //update-stats?stats=. The decoded JSON is stored as a map under
            // magStats in the tablet's usage event, and any failure is logged and leaves the
            // properties untouched.
            String jsonString = url.substring(21);
            try {
                String decoded = URLDecoder.decode(jsonString, "UTF-8");
                ConfigParser parser = new ConfigParser(decoded);
                tablet.usageEvent.properties.put("magStats", parser.readMap());
            } catch (Exception e) {
                FlipLog.MAIN.error(e);
            }
        } else if (url.startsWith("//set-socialbar-styles?barstyles=")) {
            // 33 is the length of //set-socialbar-styles?barstyles=. Each key must be an integer
            // page index and each value is stored as a string, so {"2":"dark"} maps 2 to dark; a
            // key that is not a number throws mid-loop, and keys already copied stay stored.
            String jsonString = url.substring(33);
            try {
                String decoded = URLDecoder.decode(jsonString, "UTF-8");
                JSONObject object = new JSONObject(decoded);
                Iterator<?> keys = object.keys();

                while( keys.hasNext() ) {
                    String key = (String) keys.next();
                    tablet.pageStates.put(Integer.parseInt(key), object.get(key).toString());
                }
            } catch (Exception e) {
                FlipLog.MAIN.error(e);
            }
        } else if (url.startsWith("//request-jsonp?url=")) {
            // 20 is the length of //request-jsonp?url=; a bad encoding is logged.
            String jsonUrl = url.substring(20);
            try {
                String decodedUrl = URLDecoder.decode(jsonUrl, "UTF-8");
            } catch (IllegalArgumentException e) {
                FlipLog.MAIN.error(e);
            }
        }
        // Every local URL is reported as handled, whatever its branch did.
        return true;
    }

    /**
     * Serves font requests from the fonts bundled in the app's assets, trying the
     * other of .otf/.ttf when the requested file is not there.
     */
    @TargetApi(11)
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if(url.contains("/assets/fonts/")){
            try {
                // The file name is the text after the last slash, so .../assets/fonts/Foo.otf
                // gives Foo.otf, and Foo.ttf is tried next. A name with neither extension is
                // checked twice unchanged; when no file is found, or an IOException occurs, the
                // base class handles the request.
                String fontFileName = url.substring(url.lastIndexOf("/") + 1);

                if(isFontInAssets(fontFileName)) {
                    return new WebResourceResponse("text/css", "UTF-8",
                            tablet.getContext().getAssets().open("fonts/" + fontFileName));
                }
                String alternateFontFileName;
                if(fontFileName.endsWith(".otf")) {
                    alternateFontFileName = fontFileName.replace(".otf", ".ttf");

                }else {
                    alternateFontFileName = fontFileName.replace(".ttf", ".otf");

                }
                if(isFontInAssets(alternateFontFileName)) {
                    return new WebResourceResponse("text/css", "UTF-8",
                            tablet.getContext().getAssets().open("fonts/" + alternateFontFileName));
                }
            } catch (IOException e) {
                FlipLog.MAIN.error(e);
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    private boolean isFontInAssets(String name) throws IOException
    {
        // Lists the fonts asset folder again on every call and matches the name exactly.
        return Arrays.asList(this.tablet.getResources().getAssets().list("fonts")).contains(name);
    }
}
