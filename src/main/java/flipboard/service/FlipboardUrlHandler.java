/*
 * Routes incoming links to screens in the app. onCreate works out where the launch came from: a
 * push notification's usage bundle, an sstream URI, a from query parameter, or a plain link. It
 * records that as FlipboardManager's navigationSource plus a source entry in a usage bundle, hands
 * the URI to handleUrl and finishes at once, so the activity shows no UI of its own. handleUrl is
 * static and usable from any Context: it picks a branch by scheme and host, starts the matching
 * screen and returns whether the link was handled.
 */
package flipboard.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FlipboardFragmentActivity;

import flipboard.activities.ContentDrawerActivity;
import flipboard.activities.DetailActivity;
import flipboard.activities.LaunchActivity;
import flipboard.activities.SectionTabletActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.activities.TOCActivity;
import flipboard.app.R;
import flipboard.gui.FlipboardToast;
import flipboard.gui.personal.NotificationsFragment;
import flipboard.io.AnalyticsService;
import flipboard.io.UsageEvent;
import flipboard.model.NavigationSource;
import flipboard.remoteservice.ContentType;
import flipboard.remoteservice.LibrarySections;
import flipboard.util.FlipLog;
import flipboard.util.LogLevel;

import java.util.Locale;

public class FlipboardUrlHandler extends FlipboardFragmentActivity {
    private static FlipLog log = FlipLog.getLogger("urlhandler");
    /**
     * Partner name compared without case against the apiPartner intent extra in the showSection
     * branch.
     */
    private static String samsungPartner = "samsung";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();

        // Notification launches carry their usage fields in this bundle, and its presence takes
        // priority over anything in the URI.
        Bundle extraNotificationUsage = getIntent().getBundleExtra("extra_notification_usage");
        Bundle extra;
        if (extraNotificationUsage != null) {
            UsageEvent usageEvent = new UsageEvent("outsideapp");
            // Every key of the notification bundle is copied unchanged onto the outsideapp usage
            // event.
            for (String key : extraNotificationUsage.keySet()) {
                usageEvent.set(key, extraNotificationUsage.get(key));
            }
            // timeReceived is a millisecond timestamp; e.g. received at 1000 and opened at 4500
            // gives a duration of 3500. A missing or zero value leaves duration unset.
            long timeReceived = extraNotificationUsage.getLong("timeReceived", 0);
            if (timeReceived > 0) {
                usageEvent.duration = System.currentTimeMillis() - timeReceived;
            }
            usageEvent.submit();
            extra = new Bundle();
            extra.putString("source", "pushNotification");
            FlipboardManager.instance.navigationSource = NavigationSource.push_notification;
        } else if (uri != null && uri.getScheme() != null && uri.getScheme().equals("sstream")) {
            extra = new Bundle();
            extra.putString("source", "sstream");
            FlipboardManager.instance.navigationSource = NavigationSource.sstream;
        } else if (uri != null && uri.getQueryParameter("from") != null) {
            extra = new Bundle();
            extra.putString("source", uri.getQueryParameter("from"));
            FlipboardManager.instance.navigationSource = NavigationSource.flipboard_data_lib;
        } else {
            // Fallback for any other launch, including a null URI: source is flipitLink, and
            // referrer is copied only when the URI has one.
            extra = new Bundle();
            extra.putString("source", "flipitLink");
            if (uri != null) {
                String referrer = uri.getQueryParameter("referrer");
                if (referrer != null) {
                    extra.putString("referrer", referrer);
                }
            }
            FlipboardManager.instance.navigationSource = NavigationSource.web;
        }

        // handleUrl's result is ignored here; the activity finishes whether or not the link was
        // handled.
        handleUrl(this, uri, extra, getIntent());
        AnalyticsService.trackIntent(getIntent());
        finish();
    }

    /**
     * Returns true once it has started a destination or acted on the link, false for an unusable
     * or unrecognised link. intent may be null; it is only read for the section_title, apiPartner
     * and apiVersion extras in the showSection branch. extraUsageInfo is forwarded to the opened
     * section or detail screen as usage data.
     */
    public static boolean handleUrl(Context context, Uri uri, Bundle extraUsageInfo, Intent intent) {
        // The current user id is logged only in masked form, and only when a user exists.
        if (FlipboardManager.instance.currentUser != null) {
            FlipLog.logApi(
              LogLevel.DEBUG,
              "Handle url, app user id is %s",
              FlipLog.maskSecret(5, FlipboardManager.instance.currentUser.uid));
        }
        // Without a host, just bring the app to the front
        if (uri == null || uri.getHost() == null || uri.getHost().length() == 0) {
            // The launch tag is push_notification, although this path is taken for any host-less
            // link, not only notifications.
            Intent notificationsIntent = LaunchActivity.getLaunchIntent(context, NavigationSource.push_notification.toString());
            notificationsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(notificationsIntent);
            // Only an Activity context gets the follow-up screen; a plain Context just sends the
            // launch intent. Notifications open when the launch destination is Feed_First,
            // otherwise the content drawer opens through a task run by FlipboardManager.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (FlipboardManager.instance.getLaunchDestination() == StartPage.Feed_First) {
                    NotificationsFragment.openNotifications(activity);
                } else {
                    FlipboardManager.instance.runTask(new OpenContentDrawerTask(activity));
                }
            }
            return true;
        }
        if (uri.getScheme().equals("sstream") && uri.getHost() != null
          && uri.getHost().equals("storyitem")) {
            FlipLog.logApi(LogLevel.DEBUG, "Handle url from sstream/fliplib: %s", uri.toString());
            Intent detailIntent;
            String itemId = uri.getLastPathSegment();
            String contentGuideSectionIdentifier = uri.getQueryParameter("source");
            String sectionIdentifier = uri.getQueryParameter("item_section_id");
            if (sectionIdentifier == null) {
                sectionIdentifier = contentGuideSectionIdentifier;
            }
            if (sectionIdentifier == null) {
                FlipLog.MAIN.warn("Bad sstream URI: uri=%s", uri);
                return false;
            }
            if (FlipboardManager.instance.currentUser.isAnonymous()) {
                // Take over the user passed in the uri when it differs from the current one, and only
                // when the uri carries this app's own tuuid, which addSyncAccount tells the social stream
                String uid = uri.getQueryParameter("uid");
                String udid = uri.getQueryParameter("udid");
                String tuuid = uri.getQueryParameter("tuuid");
                FlipboardManager fm = FlipboardManager.instance;
                if (uid != null && fm.currentUser != null && fm.currentUser.uid != null && !uid.equals(fm.currentUser.uid) && tuuid != null && tuuid.equals(fm.tuuid)) {
                    // Each value is committed in its own edit; the new uid, udid, tuuid and an
                    // sstream origin marker are all stored before the new User is made current.
                    SharedPreferences preferences = fm.getUidPreferences();
                    fm.udid = udid;
                    fm.tuuid = tuuid;
                    preferences.edit().putString("uid", uid).commit();
                    preferences.edit().putString("udid", udid).commit();
                    preferences.edit().putString("tuuid", tuuid).commit();
                    preferences.edit().putString("uidFrom", "sstream").commit();

                    User user = new User(uid);
                    fm.setCurrentUser(user);
                }
                // Runs for every anonymous user on this path, whether or not the uid was switched.
                fm.setFirstLaunchFlag();
                FlipLog.logApi(LogLevel.DEBUG, "app user is fresh. Obtain userid from uri [userid: %s]", uid);

            }
            // A section the user doesn't have yet is built from the title, imageURL and private
            // parameters and added hidden, so DetailActivity can find it by sid. Its type depends
            // on isChinaRelease.
            Section fs = FlipboardManager.instance.currentUser.findSectionById(sectionIdentifier);
            if (fs == null) {
                String sectionType = FlipboardManager.isChinaRelease ? "weibo" : "twitter";
                fs = new Section(sectionIdentifier, uri.getQueryParameter("title"), sectionType, uri.getQueryParameter("imageURL"), "true".equals(uri.getQueryParameter("private")));
                FlipboardManager.instance.currentUser.addHiddenSection(fs);
            }
            detailIntent = new Intent(context, DetailActivity.class);
            detailIntent.putExtra("sid", sectionIdentifier);
            detailIntent.putExtra("extra_current_item", itemId);
            detailIntent.putExtra("section_fetch_new", true);
            detailIntent.putExtra("launched_by_sstream", true);
            detailIntent.putExtra("launched_by_flipboard_activity", true);
            detailIntent.putExtra("extra_content_discovery_from_source", extraUsageInfo);

            // When the item's section differs from the content-guide section, the latter is passed
            // as the origin and registered hidden if missing. Its title falls back from
            // section_title to title to the content_guide_title string; e.g. item_section_id=A,
            // source=B, title=T and no section_title gives origin B titled T.
            if (!sectionIdentifier.equals(contentGuideSectionIdentifier)) {
                detailIntent.putExtra("extra_origin_section_id", contentGuideSectionIdentifier);
                String sectionTitle = uri.getQueryParameter("section_title");
                String buttonName = uri.getQueryParameter("title");
                if (buttonName != null) {
                    detailIntent.putExtra("extra_flipboard_button_title", buttonName);
                }
                if (sectionTitle == null) {
                    sectionTitle = buttonName;
                    if (sectionTitle == null) {
                        sectionTitle = context.getString(R.string.content_guide_title);
                    }
                }
                if (FlipboardManager.instance.currentUser.findSectionById(contentGuideSectionIdentifier) == null) {
                    Section contentGuideFeedSection = new Section(contentGuideSectionIdentifier, sectionTitle, "twitter", uri.getQueryParameter("imageURL"), "true".equals(uri.getQueryParameter("private")));
                    FlipboardManager.instance.currentUser.addHiddenSection(contentGuideFeedSection);
                }
            }
            context.startActivity(detailIntent);
            FlipboardManager.instance.navigationSource = NavigationSource.sstream;
            return true;
        } else if (!"flipboard".equalsIgnoreCase(uri.getScheme())) {
            FlipLog.MAIN.warn("not a flipboard:// scheme; %s", uri);
            return false;
        } else {
            // From here the host is the command name, matched without case; an unknown command
            // falls through to return false.
            String url = uri.getHost();
            if (url.equalsIgnoreCase("showSection")) {
                log.info("Launching section from flipboard:// link: " + uri);
                FlipLog.logApi(LogLevel.DEBUG, "Handle url open section from flipboard:// link: %s", uri);
                Section fs;
                // The path must hold more than its leading slash, and the rest is the section id;
                // e.g. path /abc gives id abc, while / or an empty path is rejected.
                String path = uri.getPath();
                if (path.length() <= 1) {
                    FlipLog.MAIN.warn("Bad flipboard URI: uri=%s", uri);
                    return false;
                }
                String identifier = path.substring(1, path.length());
                fs = FlipboardManager.instance.currentUser.findSectionById(identifier);
                if (fs == null) {
                    // The intent's section_title extra wins over the title query parameter.
                    String title = intent != null ? intent.getStringExtra("section_title") : null;
                    if (title == null) {
                        title = uri.getQueryParameter("title");
                    }
                    fs = new Section(identifier, title, "twitter", uri.getQueryParameter("imageURL"), "true".equals(uri.getQueryParameter("private")));
                    FlipboardManager.instance.currentUser.addHiddenSection(fs);
                }
                Intent sectionIntent = fs.createIntent(context, extraUsageInfo);

                // Any apiPartner extra marks the launch as coming from the data library. The
                // launched-from-partner flag is added only when the partner matches samsungPartner
                // and apiVersion is 2; apiVersion reads as 0 when absent.
                String apiPartner = null;
                if (intent != null) {
                    apiPartner = intent.getStringExtra("apiPartner");
                    int apiVersion = intent.getIntExtra("apiVersion", 0);

                    if (apiPartner != null) {
                        if (apiPartner.equalsIgnoreCase(samsungPartner) && apiVersion == 2) {
                            sectionIntent.putExtra("extra_launched_from_samsung", true);
                        }
                        FlipboardManager.instance.navigationSource = NavigationSource.flipboard_data_lib;
                    }
                    FlipLog.logApi(LogLevel.DEBUG, "Handle url [apiVersion: %s] [apiPartner: %s]", apiVersion, apiPartner);
                }
                // Without an apiPartner extra, one particular from value sets the same flag and
                // navigation source.
                if (apiPartner == null && uri != null) {
                    String from = uri.getQueryParameter("from");
                    if (from != null && from.equals("samsung_my_magazine")) {
                        FlipboardManager.instance.navigationSource = NavigationSource.flipboard_data_lib;
                        sectionIntent.putExtra("extra_launched_from_samsung", true);
                    }
                }
                context.startActivity(sectionIntent);
                // A launch that is still in first-launch mode sets the
                // show_firstlaunch_smartlink_message preference after the section has started.
                if (LaunchActivity.isFirstLaunch()) {
                    FlipLog.logApi(LogLevel.DEBUG, "Handle url: opened section but still in first launch mode");
                    FlipboardManager.instance.preferences.edit().putBoolean("show_firstlaunch_smartlink_message", true).commit();
                }
                return true;
            } else if (url.equalsIgnoreCase("addSection")) {
                log.info("Add section from flipboard:// link: " + uri);
                Section fs;
                String path = uri.getPath();
                // Same path rule as showSection. A missing section is added to the user's visible
                // list, not hidden, with origin from or app_link by default. An existing section
                // is left as is, and the confirmation toast shows either way.
                if (path.length() <= 1) {
                    FlipLog.MAIN.warn("Bad flipboard URI: uri=%s", uri);
                    return false;
                }
                String identifier = path.substring(1, path.length());
                fs = FlipboardManager.instance.currentUser.findSectionById(identifier);
                if (fs == null) {
                    String title = uri.getQueryParameter("title");
                    fs = new Section(identifier, title, "flipboard",
                      uri.getQueryParameter("imageURL"), "true".equals(uri.getQueryParameter("private")));
                    String from = uri.getQueryParameter("from");
                    if (from == null) {
                        from = "app_link";
                    }
                    FlipboardManager.instance.currentUser.addSection(fs, true, from);
                }
                new FlipboardToast(context, context.getResources().getString(R.string.add_section_to_your_flipboard_confirmation), (byte) 0).show();
                return true;
            } else if (url.equalsIgnoreCase("showSignIn")) {
                // service is required. subscribe is added only when the parameter equals true
                // ignoring case, and from defaults to usageSocialLoginOriginUrl.
                String service = uri.getQueryParameter("service");
                if (service == null) {
                    FlipLog.MAIN.warn("No service launching sign in activity: uri=%s", uri);
                    return false;
                }
                boolean subscribe = "true".equalsIgnoreCase(uri.getQueryParameter("subscribe"));
                Intent serviceLoginIntent = new Intent(context, ServiceLoginActivity.class);
                serviceLoginIntent.putExtra("service", service);
                String from = uri.getQueryParameter("from");
                if (from == null) {
                    from = "usageSocialLoginOriginUrl";
                }
                serviceLoginIntent.putExtra("extra_content_discovery_from_source", from);
                if (subscribe) {
                    serviceLoginIntent.putExtra("subscribe", subscribe);
                }
                // For one service and one from value, a calling DetailActivity is finished before
                // the login screen starts.
                if ("nytimes".equalsIgnoreCase(service) && "flipmagEndOfArticleHTML".equalsIgnoreCase(uri.getQueryParameter("from"))) {
                    if (context instanceof DetailActivity) {
                        ((Activity) context).finish();
                    }
                }
                context.startActivity(serviceLoginIntent);
                return true;
            } else if (url.equalsIgnoreCase("showContentGuide")) {
                String path = uri.getQueryParameter("selectionPath");
                // Inside the table-of-contents or tablet section activity the selection path opens
                // in place; elsewhere the app is relaunched in a fresh task with the path, which
                // may be null, as the selection_path extra.
                if (context instanceof TOCActivity || context instanceof SectionTabletActivity) {
                    ContentDrawerActivity.openSelectionPath((Activity) context, path);
                } else {
                    Intent sectionIntent = LaunchActivity.getLaunchIntent(context, "notification");
                    sectionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sectionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    sectionIntent.putExtra("selection_path", path);
                    context.startActivity(sectionIntent);
                }
                return true;
            } else if (url.equalsIgnoreCase("showLibraryItem")) {
                String category = uri.getQueryParameter("category");
                String locale = uri.getQueryParameter("locale");
                // localeCandidate holds the contentType parameter and must exactly name a
                // ContentType constant.
                String localeCandidate = uri.getQueryParameter("contentType");
                String itemId = uri.getQueryParameter("itemId");
                FlipLog.logApi(LogLevel.DEBUG, "Handle url from fliplib showLibraryItem " +
                        " [category: %s]  [contentType: %s]  [locale: %s]  [itemId: %s]", category, localeCandidate, locale, itemId);
                // All four parameters must be present, or only a warning is logged and the method
                // returns false.
                if (category != null && locale != null && localeCandidate != null && itemId != null) {
                    try {
                        // locale must be language_country, e.g. en_US gives new Locale("en",
                        // "US"). A value without an underscore fails on the second index and is
                        // caught, as is an unknown content type from valueOf.
                        String[] splitLocale = locale.split("_");
                        String sectionId = LibrarySections.getSectionId(category, new Locale(splitLocale[0], splitLocale[1]), ContentType.valueOf(localeCandidate));
                        FlipLog.logApi(LogLevel.DEBUG, "Handle url from fliplib get section" +
                                " [sectionId %s]  [itemId: %s]", sectionId, itemId);
                        // A null section id, like either caught exception, only logs a warning and
                        // falls through to return false.
                        if (sectionId != null) {
                            Intent storyIntent = new Intent(context, DetailActivity.class);
                            storyIntent.putExtra("sid", sectionId);
                            storyIntent.putExtra("extra_current_item", itemId);
                            // the library feed's items are loaded when the item is not there yet
                            storyIntent.putExtra("section_fetch_new", true);
                            context.startActivity(storyIntent);
                            return true;
                        } else {
                            FlipLog.logApi(LogLevel.WARN, "Could not find the feed this item belongs to. The parameters " +
                                    "are invalid or there is a configuration issue on the Flipboard servers. " +
                                    "category: %s, locale: %s, contentType: %s, itemId: %s", category, locale, localeCandidate, itemId);
                        }
                    } catch (IllegalArgumentException e) {
                        FlipLog.logApi(LogLevel.WARN, "Can't open item, not a valid ContentType: %s or Locale: %s", localeCandidate, locale);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        FlipLog.logApi(LogLevel.WARN, "Can't open item, not a valid ContentType: %s or Locale: %s", localeCandidate, locale);
                    }
                } else {
                    FlipLog.logApi(LogLevel.WARN, "Can't open item, parameters are not valid: " +
                            "category: %s, locale: %s, contentType: %s, itemId: %s", category, locale, localeCandidate, itemId);
                }
            } else if (url.equalsIgnoreCase("openUrl")) {
                // Any url parameter is opened with a generic VIEW intent left to the system to
                // resolve; without one the method returns false.
                String targetUrl = uri.getQueryParameter("url");
                if (targetUrl != null) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)));
                    return true;
                }
            }
        }
        return false;
    }

}
