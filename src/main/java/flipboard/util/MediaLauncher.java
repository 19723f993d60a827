/*
 * Starts playback of a video feed item and classifies it for usage tracking. launch sends YouTube
 * items to the YouTube player screen when the YouTube API service is available. Every other item,
 * YouTube ones included when that service is missing, goes to VideoActivity through an flvideo URI
 * whose host is the chosen video type. usageVideoType repeats launch's URL and type choices to
 * pick a VideoType constant, and usageTypeName turns that constant into the string sent as the
 * usageVideoType extra.
 */
package flipboard.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.VideoActivity;
import flipboard.activities.YouTubePlayerActivity;
import flipboard.app.R;
import flipboard.model.FeedItem;

import java.util.regex.Pattern;

public final class MediaLauncher {
    public static void launch(Activity activity, FeedItem item, String sectionId) {
        // Both checks must pass: YouTubeSupport status 2 and a serviceId of exactly youtube. The
        // URL comes from htmlBody when present, otherwise from sourceUrl.
        if(YouTubeSupport.isAvailable() && item.serviceId.equals("youtube")) {
            String videoUrl;
            if(item.htmlBody != null) {
                videoUrl = item.htmlBody;
            } else {
                videoUrl = item.sourceUrl;
            }

            String videoId = Uri.parse(videoUrl).getQueryParameter("v");
            Intent intent = new Intent(activity, YouTubePlayerActivity.class);
            intent.putExtra("youtube_video_id", videoId);
            intent.putExtra("sid", sectionId);
            intent.putExtra("extra_current_item", item.getIdString());
            // The cast requires callers on this path to pass a FlipboardActivity; the fade-in
            // replaces the default enter animation, and 0 means no exit animation.
            FlipboardActivity flipboardActivity = (FlipboardActivity)activity;
            flipboardActivity.startActivity(intent);
            flipboardActivity.overridePendingTransition(R.anim.fade_in, 0);
        } else {
            FlipLog.getLogger("usage");
            String videoUrl;
            if(item.htmlBody != null) {
                videoUrl = item.htmlBody;
            } else {
                videoUrl = item.sourceUrl;
            }

            // player URLs are turned into the plain vimeo page of the video
            if(videoUrl.contains("player.vimeo.com")) {
                int start = videoUrl.indexOf("video/");
                if(start != -1) {
                    start += 6;
                    String videoPath = videoUrl.substring(start);
                    int queryStart = videoPath.indexOf(63);
                    videoUrl = "http://vimeo.com/" + (queryStart != -1 ? videoPath.substring(0, queryStart) : videoPath);
                }
            }

            // h264 is chosen when a shareMessage exists or the URL ends in .mp4, otherwise video;
            // a present shareMessage also replaces the URL that is played.
            String videoType = item.shareMessage == null && !videoUrl.endsWith(".mp4") ? "video" : "h264";
            Uri uri = Uri.parse("flvideo://" + videoType + "?url=" + Uri.encode(item.shareMessage != null ? item.shareMessage : videoUrl));
            Intent intent = new Intent(activity, VideoActivity.class);
            intent.putExtra("uri", uri);
            // Embed HTML is passed only when there is no shareMessage to play instead.
            if(item.htmlSummary != null && item.shareMessage == null) {
                intent.putExtra("videoEmbedHTML", item.htmlSummary);
            }

            // Both dimensions must be positive, so an item with one unknown dimension sends
            // neither.
            if(item.defaultWidth > 0 && item.defaultHeight > 0) {
                intent.putExtra("height", item.defaultHeight);
                intent.putExtra("width", item.defaultWidth);
            }

            // Pattern.matches needs the whole summary to match, and '.' does not cross line
            // breaks, so loop is detected only in summaries without line breaks that have a
            // whitespace-separated loop attribute inside a video tag.
            if(item.htmlSummary != null && Pattern.matches(".*<video.*\\s+loop\\s*.*>.*", item.htmlSummary)) {
                intent.putExtra("should_loop", true);
            }

            intent.putExtra("usageVideoType", usageTypeName(usageVideoType(item)));
            intent.putExtra("partnerID", item.getCoverUrl());
            if(item.sourceKey != null) {
                intent.putExtra("sid", item.sourceKey);
            }

            activity.startActivityForResult(intent, 101);
        }

    }

    /**
     * The checks run in a fixed order: any htmlSummary gives EMBEDDED_WEBVIEW even for an .mp4,
     * then h264 gives NATIVE, then a youtube.com URL is split by YouTubeSupport status, and
     * everything else is WEBVIEW.
     */
    public static int usageVideoType(FeedItem item) {
        String videoUrl;
        if(item.htmlBody != null) {
            videoUrl = item.htmlBody;
        } else {
            videoUrl = item.sourceUrl;
        }

        String videoType;
        if(item.shareMessage == null && !videoUrl.endsWith(".mp4")) {
            videoType = "video";
        } else {
            videoType = "h264";
        }

        int type;
        if(item.htmlSummary != null) {
            type = VideoType.EMBEDDED_WEBVIEW;
        } else if("h264".equals(videoType)) {
            type = VideoType.NATIVE;
        } else if(videoUrl.indexOf("youtube.com") != -1) {
            // Status 1 means the app only and 2 means the API service; 0, with no YouTube at all,
            // falls to the webview variant.
            switch(YouTubeSupport.getStatus()) {
            case 1:
                type = VideoType.YOUTUBE_APP;
                break;
            case 2:
                type = VideoType.YOUTUBE_API;
                break;
            default:
                type = VideoType.YOUTUBE_WEBVIEW;
            }
        } else {
            type = VideoType.WEBVIEW;
        }

        return type;
    }

    /**
     * Any value other than the VideoType constants checked here returns unknown.
     */
    public static String usageTypeName(int type) {
        String name;
        if(type == VideoType.NATIVE) {
            name = "native";
        } else if(type == VideoType.WEBVIEW) {
            name = "webview";
        } else if(type == VideoType.YOUTUBE_WEBVIEW) {
            name = "youtubeWebview";
        } else if(type == VideoType.EMBEDDED_WEBVIEW) {
            name = "embeddedWebview";
        } else if(type == VideoType.YOUTUBE_API) {
            name = "youtubeApi";
        } else if(type == VideoType.YOUTUBE_APP) {
            name = "youtubeApp";
        } else {
            name = "unknown";
        }

        return name;
    }
}
