/*
 * Builds and launches an explicit send intent for the share target the user tapped. It derives a
 * subject from the reference type, picks an HTML body with an optional cover screenshot for
 * mail-like targets or a plain-text body otherwise, appends the reference link when the body has
 * none, records a usage event, then starts the target and closes the dialog.
 */
package flipboard.gui.dialog;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import flipboard.app.R;
import flipboard.gui.flip.ActionBarView;
import flipboard.gui.flip.ScreenshotCreator;
import flipboard.io.UsageEvent;
import flipboard.model.ShareTarget;
import flipboard.util.FlipUtil;

import java.io.File;
import java.util.List;
import java.util.Locale;

import static flipboard.util.StringUtil.format;

final class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final ShareDialog dialog;
    /**
     * The same sorted ResolveInfo list shown by the dialog, indexed by clicked position.
     */
    final List resolveInfos;

    ShareItemClickListener(ShareDialog dialog, List resolveInfos) {
        this.dialog = dialog;
        this.resolveInfos = resolveInfos;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        String body;
        Intent whichApplication = new Intent(Intent.ACTION_SEND);
        boolean attachedCover = false;
        whichApplication.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        String subjectString = null;
        // Without a reference type the intent carries no subject.
        if (dialog.arguments.containsKey("flipboard.extra.reference.type")) {
            String referenceType = dialog.arguments.getString("flipboard.extra.reference.type");
            if (referenceType.equalsIgnoreCase("status")) {
                String formatString = dialog.getContext().getString(R.string.tweet_by_name_on_service_format);
                String authorName = dialog.arguments.getString("flipboard.extra.reference.author");
                String serviceName = FlipUtil.capitalize(dialog.arguments.getString("flipboard.extra.reference.service"));
                // The comparison runs on the capitalized name and ignores case, so twitter written
                // in any case selects the tweet label.
                if ("twitter".equalsIgnoreCase(serviceName)) {
                    subjectString = format(formatString, dialog.getContext().getString(R.string.tweet), authorName, serviceName);
                } else {
                    subjectString = format(formatString, dialog.getContext().getString(R.string.status_update), authorName, serviceName);
                }
            } else {
                // A missing title becomes empty, e.g. a post then yields the article label, a
                // colon and nothing after it.
                String title = dialog.arguments.getString("flipboard.extra.reference.title");
                if (title == null) {
                    title = "";
                }
                // Types outside post, video, image, album and audio leave the subject null.
                if (referenceType.equalsIgnoreCase("post")) {
                    subjectString = format("%s: %s", dialog.getContext().getString(R.string.article), title);
                } else if (referenceType.equalsIgnoreCase("video")) {
                    subjectString = format("%s: %s", dialog.getContext().getString(R.string.video), title);
                } else if (referenceType.equalsIgnoreCase("image")) {
                    subjectString = format("%s: %s", dialog.getContext().getString(R.string.picture), title);
                } else if (referenceType.equalsIgnoreCase("album")) {
                    subjectString = format("%s: %s", dialog.getContext().getString(R.string.album), title);
                } else if (referenceType.equalsIgnoreCase("audio")) {
                    subjectString = format("%s: %s", dialog.getContext().getString(R.string.audio), title);
                }
            }
        }
        if (subjectString != null) {
            whichApplication.putExtra(Intent.EXTRA_SUBJECT, subjectString);
        }
        boolean isEmail = false;
        // A target counts as email when its activity class name, lowercased, contains mail.
        if (((ResolveInfo) resolveInfos.get(index)).activityInfo.name != null && ((ResolveInfo) resolveInfos.get(index)).activityInfo.name.toLowerCase(Locale.US).contains("mail")) {
            isEmail = true;
            ActionBarView actionBarView = this.dialog.activity.getCurrentPage();
            if (actionBarView != null) {
                File externalCacheDir = this.dialog.activity.getExternalCacheDir();
                if (externalCacheDir != null) {
                    // Written to a fixed name in the external cache, so each share overwrites the
                    // previous cover.
                    File coverFile = new File(externalCacheDir.toString() + "/cover.jpg");
                    int COVER_IMAGE_WIDTH = 600;
                    // Wider pages are scaled to 600 pixels wide keeping the aspect ratio; e.g.
                    // 1200 by 900 becomes 600 by 900*600/1200 = 450. Narrower ones are saved as
                    // they are.
                    if (actionBarView.bitmap.getWidth() > COVER_IMAGE_WIDTH) {
                        Bitmap bitmap = Bitmap.createScaledBitmap(actionBarView.bitmap, COVER_IMAGE_WIDTH, actionBarView.bitmap.getHeight() * COVER_IMAGE_WIDTH / actionBarView.bitmap.getWidth(), true);
                        ScreenshotCreator.saveBitmap(bitmap, coverFile);
                        // The scaled copy is recycled after saving; the page bitmap itself is
                        // handed back through releaseBitmap.
                        bitmap.recycle();
                    } else {
                        ScreenshotCreator.saveBitmap(actionBarView.bitmap, coverFile);
                    }
                    ScreenshotCreator.instance.releaseBitmap(actionBarView);
                    whichApplication.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(coverFile));
                    attachedCover = true;
                }
            }
            // The excerpt becomes the body only when no cover was attached; otherwise the body
            // starts empty.
            if (!attachedCover && this.dialog.arguments.containsKey("flipboard.extra.reference.excerpt")) {
                body = this.dialog.arguments.getString("flipboard.extra.reference.excerpt");
                if (body != null) {
                    whichApplication.setType("text/html");
                    // Strips soft hyphens, then caps the text at 300 characters: e.g. 350
                    // characters keep the first 297 plus three dots.
                    body = body.replaceAll("\u00ad", "");
                    if (body.length() > 300) {
                        body = format("%s...", body.substring(0, 297));
                    }
                }
            } else {
                body = "";
            }
        } else {
            // Non-mail targets use the title as the body, which may be null.
            body = this.dialog.arguments.getString("flipboard.extra.reference.title");
            whichApplication.setType("text/plain");
        }
        if (this.dialog.arguments.containsKey("flipboard.extra.reference.link")) {
            String referenceLink = dialog.arguments.getString("flipboard.extra.reference.link");
            // A null or empty body is replaced by the link alone, as an anchor for mail and as
            // bare text otherwise.
            if (body != null && body.length() != 0) {
                // Don't attach link to modified content string if there's already a link in there
                if (FlipUtil.findUrls(body, 0).isEmpty()) {
                    if (isEmail) {
                        // The link is written as both the href and the anchor text.
                        body = format("%s<BR/><BR/><a href=%s>%s</a>", body, referenceLink, referenceLink);
                    } else {
                        body = format("%s\n\n%s", body, referenceLink);
                    }
                }
            } else if (isEmail) {
                body = format("<a href=%s>%s</a>", referenceLink, referenceLink);
            } else {
                body = referenceLink;
            }
        }
        if (isEmail) {
            // Mail text is the body, two breaks and the footer resource formatted with a fixed
            // link, parsed as HTML into styled text.
            String emailBodyShareText = format(dialog.getContext().getString(R.string.email_body_footer_format), "http://link.example/now");
            whichApplication.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(format("%s<BR/><BR/>%s", body, emailBodyShareText)));
        } else {
            whichApplication.putExtra(Intent.EXTRA_TEXT, body);
        }
        // Targets exactly the chosen activity by its package and class name.
        whichApplication.setClassName(((ResolveInfo) resolveInfos.get(index)).activityInfo.packageName, ((ResolveInfo) resolveInfos.get(index)).activityInfo.name);

        ShareTarget shareTarget = new ShareTarget();
        // The usage event names the target by package name.
        shareTarget.id = ((ResolveInfo) resolveInfos.get(index)).activityInfo.packageName;

        UsageEvent.track("shared", 0L, dialog.section, dialog.item, shareTarget);
        // The activity is started before the dialog is dismissed.
        dialog.getContext().startActivity(whichApplication);
        this.dialog.dismiss();
    }
}
