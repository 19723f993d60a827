/*
 * Observes the audio player and relays playback to the Flipmag web page through the owning
 * client's tablet view. A state change becomes a call to a page JavaScript function that is given
 * the source URL. A player error shows a failure toast, but only while the hosting activity is
 * resumed. The source URL is fixed when the listener is built.
 */
package flipboard.gui.item;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.FlipboardToast;
import flipboard.io.NetworkUtil;
import flipboard.service.audio.PlayerEvent;
import flipboard.service.audio.PlayerState;
import flipboard.util.Observer;
import flipboard.util.StringUtil;

import org.json.JSONObject;

final class FlipmagAudioListener implements Observer {
    final FlipmagWebViewClient owner;
    final String sourceUrl;

    FlipmagAudioListener(FlipmagWebViewClient flipmagWebViewClient, String source) {
        this.owner = flipmagWebViewClient;
        this.sourceUrl = source;
    }

    @Override
    public final void onChanged(Object observable, Object observerInfo, Object dataObj) {
        // observerInfo must be a PlayerEvent, or the cast throws ClassCastException; through the
        // table, case 1 is PLAYERSTATE_CHANGED and case 2 is PLAYER_ERROR, and any other event
        // goes to default.
        PlayerEvent event = (PlayerEvent) observerInfo;
        switch (AudioSwitchMaps.$SwitchMap$flipboard$service$audio$PlayerEvent[event.ordinal()]) {
            case 1:
                // For a state change, dataObj carries the new PlayerState; states other than the
                // four below send nothing to the page.
                PlayerState state = (PlayerState) dataObj;

                switch (state) {
                    case STOPPED:
                        this.owner.tablet.webView.loadUrl(StringUtil.format("javascript:FLAudioPlaybackDidFinish(%s);", jsString(this.sourceUrl)));
                        break;
                    case PAUSED:
                        this.owner.tablet.webView.loadUrl(StringUtil.format("javascript:FLAudioPlaybackDidPause(%s);", jsString(this.sourceUrl)));
                        break;
                    case STARTED:
                        this.owner.tablet.webView.loadUrl(StringUtil.format("javascript:FLAudioPlaybackDidStart(%s);", jsString(this.sourceUrl)));
                        break;
                    case PREPARED:
                        this.owner.tablet.webView.loadUrl(StringUtil.format("javascript:FLAudioBufferingDidStart(%s);", jsString(this.sourceUrl)));
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                // The toast appears only when the context is a FlipboardActivity that is resumed,
                // so an error in the background shows nothing; the message depends on whether the
                // network is connected.
                if (this.owner.tablet.getContext() instanceof FlipboardActivity) {
                    FlipboardActivity activity = (FlipboardActivity) this.owner.tablet.getContext();
                    if (activity.resumed) {
                        if (!NetworkUtil.NetworkStatus.isConnected()) {
                            FlipboardToast.showFailure(activity, this.owner.tablet.getContext().getString(R.string.audio_error_message_check_internet_connection));
                        } else {
                            FlipboardToast.showFailure(activity, this.owner.tablet.getContext().getString(R.string.audio_error_title_unable_to_play_item));
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Runs after every event, whichever branch was taken.
        this.owner.tablet.noop();
    }

    private static String jsString(String value) {
        return JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025");
    }
}
