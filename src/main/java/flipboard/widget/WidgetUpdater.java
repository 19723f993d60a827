/*
 * Renders one app widget on a worker thread. run checks that the widget manager is ready and has a
 * section with items, then gets a FetchWaiter and builds RemoteViews. On a refresh it first shows
 * a progress spinner. It then waits for the images, fills in the title, image, logo, avatar,
 * author and referrer text and the click intents, and pushes the finished views. Every failure
 * path instead pushes buildFallbackViews and sets lastUpdateTime to 0.
 */
package flipboard.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.RemoteViews;

import flipboard.activities.DetailActivity;
import flipboard.activities.LaunchActivity;
import flipboard.activities.ShareActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.io.FLBitmap;
import flipboard.io.NetworkUtil;
import flipboard.io.UsageEvent;
import flipboard.model.ActivityTarget;
import flipboard.model.FeedItem;
import flipboard.model.Picture;
import flipboard.service.Section;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.SocialHelper;
import flipboard.util.StringUtil;
import flipboard.util.StringUtils;

final class WidgetUpdater implements Runnable {
    final FlipboardWidget.UpdateService updateService;
    final FlipboardWidget widget;
    /**
     * When true, a FetchWaiter already stored in fetchWaiters for this widget is reused instead of
     * preparing a new one.
     */
    final boolean force;
    /**
     * A user-requested refresh: it shows the spinner, refreshes the user, passes -1 to
     * prepareUpdate and waits 90 seconds for images instead of 30.
     */
    final boolean refresh;
    final int widgetId;

    WidgetUpdater(FlipboardWidget.UpdateService service, FlipboardWidget widget, int widgetId, boolean refresh, boolean force) {
        this.updateService = service;
        this.widget = widget;
        this.widgetId = widgetId;
        this.refresh = refresh;
        this.force = force;
    }

    @Override
    public final void run() {
        FlipboardWidget.UpdateService service = this.updateService;
        // The outer finally calls onUpdateFinished on every exit, including exceptions from
        // anywhere in the update.
        try {
            FlipboardWidget widget = this.widget;
            AppWidgetManager mgr = AppWidgetManager.getInstance(service);
            FlipboardWidgetManager widgetManager = FlipboardWidgetManager.getInstance();
            Context context = service;
            int widgetId = this.widgetId;
            boolean refresh = this.refresh;
            boolean force = this.force;
            UsageEvent event = new UsageEvent("appwidget");
            event.set("action", "update");
            try {
                // A manager that isn't ready gets the fallback layout, and lastUpdateTime is reset
                // to 0.
                if (!FlipboardWidgetManager.isReady()) {
                    mgr.updateAppWidget(widgetId, widget.buildFallbackViews(service, mgr, widgetId));
                    widgetManager.lastUpdateTime = 0;
                } else {
                    Section section = widgetManager.getSection();
                    if (section != null && section.hasItems()) {
                        FetchWaiter waiter = widgetManager.fetchWaiters.get(widgetId);
                        if (waiter == null || !force) {
                            waiter = widgetManager.prepareUpdate(section, refresh ? -1L : 60000L, widgetId);
                        }
                        if (waiter != null) {
                            RemoteViews views;
                            try {
                                views = widget.buildViews(service, mgr, widgetId);
                            } catch (RuntimeException e) {
                                FlipLog.MAIN.warn(e);
                                waiter = null;
                                views = null;
                            }
                            if (views != null && waiter != null) {
                                if (refresh) {
                                    // 4 is View.INVISIBLE and 0 is View.VISIBLE; the partial
                                    // update puts the spinner on screen while the downloads below
                                    // are awaited.
                                    views.setViewVisibility(R.id.refresh, 4);
                                    views.setViewVisibility(R.id.progress, 0);
                                    mgr.partiallyUpdateAppWidget(widgetId, views);
                                }
                                if (refresh) {
                                    // 600000 ms is ten minutes.
                                    FlipboardManager.instance.currentUser.refreshIfStale(600000L);
                                    widgetManager.lastRefreshTime = System.currentTimeMillis();
                                }

                                FeedItem sectionItem = waiter.sectionItem;
                                FeedItem referrerItem = waiter.referrerItem;
                                event.setItem(sectionItem);
                                // The wait result is ignored; a bitmap that did not arrive is null
                                // below and replaced by a default drawable.
                                long timeout = refresh ? 90000 : 30000;
                                if (service != null) {
                                    // Give the image downloads a chance to finish; missing images fall back to defaults below.
                                    waiter.waitForFetches(timeout);
                                    FLBitmap sectionBitmap = FetchWaiter.loadBitmapFromUrl(waiter.sectionUrl);
                                    FLBitmap referrerBitmap = FetchWaiter.loadBitmapFromUrl(waiter.referrerUrl);
                                    // Small widgets never touch the Flip-it button. Larger ones
                                    // hide it (8 is View.GONE) when the user has no magazines or a
                                    // promotion is due.
                                    if (!widget.isSmall()) {
                                        User currentUser = FlipboardManager.instance.currentUser;
                                        if (currentUser.getMagazines() == null || currentUser.getMagazines().isEmpty()
                                                || FlipboardManager.shouldShowPromotion()) {
                                            views.setViewVisibility(R.id.flipit, 8);
                                        } else {
                                            Intent flipitIntent = new Intent(service, ShareActivity.class);
                                            Bundle messageBundle = SocialHelper.buildReferenceBundle(sectionItem, section);
                                            flipitIntent.putExtra("flipboard.extra.reference", messageBundle.getString("flipboard.extra.reference"));
                                            flipitIntent.putExtra("flipboard.extra.reference.author", messageBundle.getString("flipboard.extra.reference.author"));
                                            flipitIntent.putExtra("flipboard.extra.reference.link", messageBundle.getString("flipboard.extra.reference.link"));
                                            flipitIntent.putExtra("flipboard.extra.reference.service", messageBundle.getString("flipboard.extra.reference.service"));
                                            flipitIntent.putExtra("flipboard.extra.navigating.from", ActivityTarget.widget.toString());
                                            flipitIntent.putExtra("flipboard.extra.reference.title", messageBundle.getString("flipboard.extra.reference.title"));
                                            if (section != null) {
                                                flipitIntent.putExtra("extra_section_id", section.getFeedId());
                                            }
                                            flipitIntent.putExtra("flipboard.extra.magazine.share.item.section.id", sectionItem.sourceKey);
                                            flipitIntent.putExtra("flipboard.extra.magazine.share.item.partner.id", sectionItem.coverUrl);
                                            views.setViewVisibility(R.id.flipit, 0);
                                            // Using widgetId as the request code gives each widget
                                            // its own PendingIntent, and FLAG_UPDATE_CURRENT
                                            // replaces that intent's extras with these ones.
                                            views.setOnClickPendingIntent(R.id.flipit, PendingIntent.getActivity(service, widgetId, flipitIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                                        }
                                    }
                                    try {
                                        String detailsSize;
                                        views.setTextViewText(R.id.title, sectionItem.title2 == null ? "" : sectionItem.title2);
                                        int size = FlipboardWidget.getSize(mgr, widgetId);
                                        // Only the large layout shows the section list text.
                                        if (size == WidgetSize.LARGE) {
                                            views.setTextViewText(R.id.list, FlipboardWidget.getSectionListText(section, service));
                                        }
                                        // detailsSize is sent as an extra to the launch and detail
                                        // activities so they know which widget size was tapped.
                                        if (widget.isSmall()) {
                                            detailsSize = "small";
                                        } else {
                                            detailsSize = size == WidgetSize.LARGE ? "large" : "medium";
                                        }

                                        if (sectionBitmap != null) {
                                            PointF focusPoint = null;
                                            Picture pic = sectionItem.findImage();
                                            if (pic != null) {
                                                focusPoint = pic.getFocusPoint();
                                            }

                                            // Crop large images to a square around the focus point.
                                            if (focusPoint != null) {
                                                int d;
                                                // This crops a landscape image with a height above
                                                // 400 to a square, centered on the focus x and
                                                // clamped to the image. For example, at 1000x500
                                                // with focus x 0.3, d = 1000*0.3 - 250 = 50, giving
                                                // columns 50 to 550. Square images, and those whose
                                                // shorter side is 400 or less, are left as they are.
                                                if (sectionBitmap.getWidth() > sectionBitmap.getHeight() && sectionBitmap.getHeight() > 400) {
                                                    d = Math.max(0, Math.min((int)((((float) sectionBitmap.getWidth()) * focusPoint.x) - ((float) (sectionBitmap.getHeight() / 2))), sectionBitmap.getWidth() - sectionBitmap.getHeight()));
                                                    sectionBitmap = sectionBitmap.scaleRegion(new Rect(d, 0, d + sectionBitmap.getHeight(), sectionBitmap.getHeight()), 1.0f);
                                                } else if (sectionBitmap.getWidth() < sectionBitmap.getHeight() && sectionBitmap.getWidth() > 400) {
                                                    // This is the same crop for a portrait image,
                                                    // sliding a width-sized square vertically by focus
                                                    // y.
                                                    d = Math.max(0, Math.min((int)((((float) sectionBitmap.getHeight()) * focusPoint.y) - ((float) (sectionBitmap.getWidth() / 2))), sectionBitmap.getHeight() - sectionBitmap.getWidth()));
                                                    sectionBitmap = sectionBitmap.scaleRegion(new Rect(0, d, sectionBitmap.getWidth(), d + sectionBitmap.getWidth()), 1.0f);
                                                }
                                            }

                                            Bitmap sourceBitmap = sectionBitmap.getBitmap();
                                            // 4 bytes per pixel is assumed when there is no
                                            // underlying Bitmap to read the config from.
                                            int bytesPerPixel = sourceBitmap != null ? AndroidUtil.getBytesPerPixel(sourceBitmap.getConfig()) : 4;
                                            // The budget is the screen size capped at 320x480,
                                            // times 4 bytes; on any screen at least that large it
                                            // is 320*480*4 = 614400 bytes.
                                            int limitBytes = Math.min(320, context.getResources().getDisplayMetrics().widthPixels) * Math.min(480, context.getResources().getDisplayMetrics().heightPixels) * 4;
                                            Bitmap bitmap;
                                            // Shrink the image so that it stays within the memory budget of the widget.
                                            if ((sectionBitmap.getWidth() * sectionBitmap.getHeight()) * bytesPerPixel > limitBytes) {
                                                // s is the square root of the ratio of image bytes
                                                // to budget, so dividing both sides by s divides the
                                                // area by s². For example, 1000x1000 at 4 bytes is
                                                // 4000000 bytes, s ≈ 2.55 and the result is 391x391,
                                                // about 611524 bytes.
                                                double s = Math.sqrt(sectionBitmap.getWidth() * sectionBitmap.getHeight() * bytesPerPixel) / Math.sqrt(limitBytes);
                                                int newW = (int) (sectionBitmap.getWidth() / s);
                                                int newH = (int) (sectionBitmap.getHeight() / s);
                                                bitmap = sectionBitmap.getScaledBitmap(newW, newH, true);
                                            } else {
                                                // An image within budget is copied at full size.
                                                bitmap = sectionBitmap.getBitmapCopy();
                                            }
                                            if (bitmap != null) {
                                                views.setImageViewBitmap(R.id.image, bitmap);

                                                float brightness = sectionBitmap.getBrightness();
                                                // The _dark_ logo drawables go on images brighter
                                                // than 0.7 and the _light_ ones otherwise.
                                                // useSolidLogo picks the solid variants, and the
                                                // widget size picks the small, medium or large
                                                // drawable.
                                                views.setImageViewResource(R.id.logo,
                                                        brightness > 0.7f ?
                                                                (FlipboardManager.useSolidLogo ? (widget.isSmall() ? R.drawable.appwidget_f_logo_small_solid_dark_selector
                                                                                                                   : size == WidgetSize.LARGE ? R.drawable.appwidget_f_logo_large_solid_dark_selector : R.drawable.appwidget_f_logo_medium_solid_dark_selector)
                                                                        : (widget.isSmall() ? R.drawable.appwidget_f_logo_small_dark_selector
                                                                                                                   : size == WidgetSize.LARGE ? R.drawable.appwidget_f_logo_large_dark_selector : R.drawable.appwidget_f_logo_medium_dark_selector))
                                                                        : (FlipboardManager.useSolidLogo ? (widget.isSmall() ? R.drawable.appwidget_f_logo_small_solid_light_selector
                                                                                                                             : size == WidgetSize.LARGE ? R.drawable.appwidget_f_logo_large_solid_light_selector : R.drawable.appwidget_f_logo_medium_solid_light_selector)
                                                                        : (widget.isSmall() ? R.drawable.appwidget_f_logo_small_light_selector
                                                                                                                             : size == WidgetSize.LARGE ? R.drawable.appwidget_f_logo_large_light_selector : R.drawable.appwidget_f_logo_medium_light_selector)));
                                                Intent launchIntent = LaunchActivity.getLaunchIntent(service, "widget");
                                                // A time-based action makes this intent differ under
                                                // Intent.filterEquals from earlier ones, so the
                                                // system does not reuse an older PendingIntent with
                                                // stale extras.
                                                launchIntent.setAction("launch" + System.currentTimeMillis());
                                                launchIntent.putExtra("appWidgetIds", new int[]{widgetId});
                                                launchIntent.putExtra("launch_from", "widget");
                                                launchIntent.putExtra(FlipboardWidget.EXTRA_WIDGET_SIZE, detailsSize);
                                                launchIntent.putExtra(FlipboardWidget.EXTRA_CLICK_TARGET, "logo");
                                                launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                if (FlipboardApplication.instance.launchOnSecondPage) {
                                                    launchIntent.putExtra("page", 1);
                                                }
                                                views.setOnClickPendingIntent(R.id.logo, PendingIntent.getActivity(service, 0, launchIntent, 0));
                                                if (FlipboardManager.instance.getCurrentConfig().showSurvey) {
                                                    // Only when the config has showSurvey is the logo
                                                    // hint shown (0) or hidden (8), according to the
                                                    // show_widget_logo_hint preference, which defaults
                                                    // to true.
                                                    views.setViewVisibility(R.id.logo_hint, FlipboardManager.instance.preferences.getBoolean("show_widget_logo_hint", true) ? 0 : 8);
                                                }
                                            } else {
                                                views.setImageViewResource(R.id.logo, widget.isSmall() ? R.drawable.appwidget_f_logo_small_color : size == WidgetSize.LARGE ? R.drawable.appwidget_f_logo_large_color : R.drawable.appwidget_f_logo_medium_color);
                                                views.setImageViewResource(R.id.image, R.drawable.appwidget_default);
                                                widgetManager.lastUpdateTime = 0;
                                            }
                                        } else {
                                            views.setImageViewResource(R.id.logo, widget.isSmall() ? R.drawable.appwidget_f_logo_small_color_white : size == WidgetSize.LARGE ? R.drawable.appwidget_f_logo_large_color_white : R.drawable.appwidget_f_logo_medium_color_white);
                                            views.setImageViewResource(R.id.image, R.drawable.appwidget_default);
                                            widgetManager.lastUpdateTime = 0;
                                        }

                                        if (referrerBitmap != null) {
                                            Bitmap avatar;
                                            // An avatar above 4096 pixels is scaled so its longer
                                            // side is 64; for example, 200x100 gives factor 3.125
                                            // and 64x32.
                                            if (referrerBitmap.getWidth() * referrerBitmap.getHeight() > 4096) {
                                                float factor = Math.max(referrerBitmap.getWidth(), referrerBitmap.getHeight()) / 64.0f;
                                                int avatarW = (int) (referrerBitmap.getWidth() / factor);
                                                int avatarH = (int) (referrerBitmap.getHeight() / factor);
                                                avatar = referrerBitmap.getScaledBitmap(avatarW, avatarH, true);
                                            } else {
                                                avatar = referrerBitmap.getBitmapCopy();
                                            }
                                            if (avatar != null) {
                                                views.setImageViewBitmap(R.id.avatar, avatar);
                                            } else {
                                                // The default profile drawable is used when scaling
                                                // or copying the avatar produced nothing.
                                                views.setImageViewResource(R.id.avatar, R.drawable.icon_profile_down);
                                            }
                                        } else {
                                            views.setImageViewResource(R.id.avatar, R.drawable.icon_profile_down);
                                        }

                                        if (sectionItem.sourceType != null) {
                                            StringBuilder authorText = new StringBuilder();
                                            authorText.append(sectionItem.sourceType);
                                            if (sectionItem.sourceUrl != null) {
                                                authorText.append(", ");
                                                String host = StringUtils.extractHost(sectionItem.sourceUrl);
                                                if (host.startsWith("www.")) {
                                                    host = host.substring(4);
                                                }
                                                authorText.append(host);
                                            }
                                            views.setTextViewText(R.id.author, authorText.toString());

                                            // The referrer line is the shared-by text for the
                                            // referrer's sourceType, or else its authorId, then a
                                            // comma and the time; timestamps are multiplied by
                                            // 1000 before formatTime.
                                            if (referrerItem != null) {
                                                StringBuilder sharedBuilder = new StringBuilder();
                                                if (referrerItem.sourceType != null) {
                                                    sharedBuilder.append(StringUtil.format(context.getString(R.string.shared_by_format), referrerItem.sourceType));
                                                } else if (referrerItem.authorId != null) {
                                                    sharedBuilder.append(StringUtil.format(context.getString(R.string.shared_by_format), referrerItem.authorId));
                                                }
                                                if (sharedBuilder.length() > 0) {
                                                    sharedBuilder.append(", ");
                                                }
                                                sharedBuilder.append(FlipboardWidget.formatTime(referrerItem.timestamp * 1000));
                                                views.setTextViewText(R.id.referrer, sharedBuilder.toString());
                                            } else {
                                                views.setTextViewText(R.id.referrer, FlipboardWidget.formatTime(sectionItem.timestamp * 1000));
                                            }
                                        } else if (referrerItem != null) {
                                            StringBuilder authorText = new StringBuilder();
                                            if (referrerItem.sourceType != null) {
                                                authorText.append(referrerItem.sourceType);
                                            } else if (referrerItem.authorId != null) {
                                                authorText.append(referrerItem.authorId);
                                            }
                                            if (authorText.length() > 0) {
                                                authorText.append(", ");
                                            }
                                            authorText.append(FlipboardWidget.formatTime(referrerItem.timestamp * 1000));
                                            views.setTextViewText(R.id.referrer, authorText.toString());
                                            // If the title equals the referrer's rawDate and the
                                            // widget collapses duplicates, the title is blanked
                                            // and shown once, in the author line.
                                            if (sectionItem.title2 != null && sectionItem.title2.equals(referrerItem.rawDate) && widget.collapsesDuplicateTitle()) {
                                                views.setTextViewText(R.id.title, "");
                                                views.setTextViewText(R.id.author, sectionItem.title2);
                                            } else if (referrerItem.rawDate != null) {
                                                views.setTextViewText(R.id.author, referrerItem.rawDate);
                                            } else {
                                                views.setTextViewText(R.id.author, "");
                                            }
                                        } else {
                                            views.setTextViewText(R.id.author, "");
                                        }

                                        Intent showIntent = new Intent(service, DetailActivity.class);
                                        showIntent.setAction("launch" + System.currentTimeMillis());
                                        showIntent.putExtra("appWidgetIds", new int[]{widgetId});
                                        showIntent.putExtra("extra_opened_from_widget", true);
                                        showIntent.putExtra("sid", section.getFeedId());
                                        showIntent.putExtra("extra_current_item", sectionItem.title);
                                        showIntent.putExtra(FlipboardWidget.EXTRA_WIDGET_SIZE, detailsSize);
                                        showIntent.putExtra(FlipboardWidget.EXTRA_CLICK_TARGET, "main");
                                        // FLAG_CANCEL_CURRENT cancels any earlier matching
                                        // PendingIntent before creating this one.
                                        views.setOnClickPendingIntent(R.id.widget, PendingIntent.getActivity(service, 0, showIntent, PendingIntent.FLAG_CANCEL_CURRENT));

                                        // Tapping refresh broadcasts an update to this widget's
                                        // own provider class with refresh set to "true"; the
                                        // timestamped action keeps each PendingIntent distinct.
                                        Intent refreshIntent = new Intent(service, widget.getClass());
                                        refreshIntent.putExtra("appWidgetIds", new int[]{widgetId});
                                        refreshIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE" + System.currentTimeMillis());
                                        refreshIntent.putExtra("refresh", "true");
                                        views.setOnClickPendingIntent(R.id.refresh, PendingIntent.getBroadcast(service, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                                    } finally {
                                        // Runs even if filling the views throws; BitmapReleaseTask
                                        // receives both bitmaps, either of which may be null, 10
                                        // seconds later on the shared timer.
                                        FlipboardManager.instance.sharedTimer.schedule(new BitmapReleaseTask(widget, sectionBitmap, referrerBitmap), 10000L);
                                    }
                                }
                                if (refresh) {
                                    views.setViewVisibility(R.id.refresh, 0);
                                    views.setViewVisibility(R.id.progress, 4);
                                }
                                mgr.updateAppWidget(widgetId, views);
                            }
                        }
                        if (waiter == null) {
                            // Reached when prepareUpdate returned null or building the views
                            // failed.
                            mgr.updateAppWidget(widgetId, widget.buildFallbackViews(service, mgr, widgetId));
                            widgetManager.lastUpdateTime = 0;
                            // Being offline sets retryWhenOnline, which LoginStateListener uses to
                            // rerun updateWidgets once the network returns.
                            widgetManager.retryWhenOnline = !NetworkUtil.NetworkStatus.isConnected();
                        }
                    } else {
                        mgr.updateAppWidget(widgetId, widget.buildFallbackViews(service, mgr, widgetId));
                        widgetManager.lastUpdateTime = 0;
                        widgetManager.retryWhenOnline = !NetworkUtil.NetworkStatus.isConnected();
                    }
                }
            } finally {
                // The usage event is submitted whether the update succeeded, fell back or threw.
                event.submit();
            }
        } finally {
            this.updateService.onUpdateFinished();
        }
    }
}
