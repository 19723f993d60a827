package flipboard.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;

import flipboard.activities.DetailActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.ItemView;
import flipboard.gui.actionbar.AlignmentSwitchMap;
import flipboard.gui.flip.FlipViewEvent;
import flipboard.model.EventAction;
import flipboard.model.FeedItem;
import flipboard.model.Layout;
import flipboard.model.Magazine;
import flipboard.model.Picture;
import flipboard.model.SocialAccount;
import flipboard.model.UsageEvent;
import flipboard.model.UsageField;
import flipboard.model.UsageTarget;
import flipboard.service.FlipboardManager;
import flipboard.service.ResultCallback;

import org.apache.http.Header;
import org.apache.http.HttpMessage;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Static Android helpers: preference edits, screen metrics and dp/px, views and view trees,
 * keyboard, intents and URLs, network and device checks, the icons of the social buttons, and
 * the requests for section cover images.
 */
public final class AndroidUtil {
    /** Matches web URLs in plain text. */
    public static final Pattern URL_PATTERN = Patterns.WEB_URL;

    /** The metrics of the display; FlipboardManager sets them at start. */
    public static DisplayMetrics displayMetrics;

    /**
     * Broadcast to the Samsung social stream when the signed-in user (or one of the user's
     * services) is added or removed; like the SYNC_USER_UPDATE broadcast of UpdateResultHandler,
     * only receivers holding SYNC_USER_PERMISSION get it.
     */
    public static final String ACTION_SYNC_ACCOUNT_ADDED = "flipboard.app.broadcast.SYNC_USER_ADD";
    public static final String ACTION_SYNC_ACCOUNT_REMOVED = "flipboard.app.broadcast.SYNC_USER_REMOVE";
    static final String SYNC_USER_PERMISSION = "sstream.app.broadcast.SYNC_USER";

    private AndroidUtil() {
    }

    // ==== preferences =============================================

    /** Writes the edits in the background. */
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }

    /** Same as apply. */
    public static void applyEditor(SharedPreferences.Editor editor) {
        editor.apply();
    }

    /** Same as apply. */
    public static void applyEdits(SharedPreferences.Editor editor) {
        editor.apply();
    }

    /** Same as apply. */
    public static void applyPrefs(SharedPreferences.Editor editor) {
        editor.apply();
    }

    /** Writes the edits before returning. */
    public static void commit(SharedPreferences.Editor editor) {
        editor.commit();
    }

    /** Same as commit. */
    public static void commitEditor(SharedPreferences.Editor editor) {
        editor.commit();
    }

    // ==== screen ==================================================

    private static DisplayMetrics metrics() {
        return displayMetrics != null ? displayMetrics
                : FlipboardApplication.instance.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getDisplayWidth() {
        return metrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return metrics().heightPixels;
    }

    /** The size of the whole display of the activity's window. */
    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    /** The height of the status bar, or 0 when the platform names none. */
    public static int getSystemBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** dp to pixels, rounded. */
    public static int dpToPx(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Pixels to dp, rounded. */
    public static int pxToDp(int px, Context context) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static boolean isTablet() {
        return FlipboardApplication.instance.isTablet;
    }

    public static boolean isLowMemoryDevice() {
        return FlipboardApplication.instance.lowMemoryMode;
    }

    /** True when the default locale is written right to left. */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    // ==== views ===================================================

    /** Sets the visibility only when it changes, so an unchanged view is not laid out again. */
    public static void setVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /** For views typed by an interface they implement, such as FLTextViewInterface. */
    public static void setVisibility(Object view, int visibility) {
        setVisibility((View) view, visibility);
    }

    /** Shows the view, or hides it with GONE. */
    public static void setVisible(View view, boolean visible) {
        setVisibility(view, visible ? View.VISIBLE : View.GONE);
    }

    /** Enables the view and sets its visibility. */
    public static void setViewEnabled(View view, boolean enabled, int visibility) {
        view.setEnabled(enabled);
        setVisibility(view, visibility);
    }

    /** The view's position on the screen, {x, y}. */
    public static int[] getLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /** True when the touch falls inside the view on the screen. */
    public static boolean isTouchInside(MotionEvent event, View view) {
        int[] location = getLocationOnScreen(view);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }

    /** True for a visible page at most one page away from the current one. */
    public static boolean isOnScreen(boolean visible, int pageOffset) {
        return visible && pageOffset >= -1 && pageOffset <= 1;
    }

    /** Pages animate only while their flip view is shown. */
    public static boolean shouldAnimate(View flipView) {
        return flipView.isShown();
    }

    /**
     * Places a flippable page for its distance to the current page: the current page is shown,
     * the others are hidden. While animating, other pages stay as they are, since the animation
     * hides them when it ends. A page that follows its place is told its distance.
     */
    public static void positionForDistance(FlipViewEvent view, boolean animate, int distance) {
        if (distance == 0) {
            view.setVisible(true);
        } else if (!animate) {
            view.setVisible(false);
        }
        if (view.view instanceof ItemView) {
            ((ItemView) view.view).onPageOffsetChange(view.visible, distance);
        }
    }

    /**
     * Lays the view out at its target and slides it there from where it was. The overhang is how
     * far items reach past their cell; it moves with the cell.
     */
    public static void animateLayout(View view, Rect target, int duration, Rect overhang) {
        float dx = view.getLeft() - target.left;
        float dy = view.getTop() - target.top;
        view.layout(target.left, target.top, target.right, target.bottom);
        if (dx != 0 || dy != 0) {
            view.setTranslationX(dx);
            view.setTranslationY(dy);
            ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0))
                    .setDuration(duration).start();
        }
    }

    /** The nearest ancestor of the view of the given type, or null. */
    public static <T> T findAncestor(View view, Class<T> type) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (type.isInstance(parent)) {
                return type.cast(parent);
            }
            parent = parent.getParent();
        }
        return null;
    }

    /** Hands the nearest ancestor of the given type, if there is one, to the callback. */
    public static void registerListener(View view, Class<?> type, LoadCallback callback) {
        Object ancestor = findAncestor(view, type);
        if (ancestor != null) {
            callback.accept(ancestor);
        }
    }

    /** True when the view is a direct child of the group. */
    public static boolean containsChild(ViewGroup group, View view) {
        return view.getParent() == group;
    }

    /** Hands every direct child of the group to the callback. */
    public static void forEachChild(ViewGroup group, LoadCallback callback) {
        for (int i = 0; i < group.getChildCount(); i++) {
            callback.accept(group.getChildAt(i));
        }
    }

    /** Hands every view of the type in the tree under the group to the callback. */
    public static void forEachViewOfType(ViewGroup group, Class<?> type, LoadCallback callback) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                callback.accept(child);
            }
            if (child instanceof ViewGroup) {
                forEachViewOfType((ViewGroup) child, type, callback);
            }
        }
    }

    /** Resumes (active) or pauses the web views in the tree under the view. */
    public static void setViewsActive(View view, boolean active) {
        if (view instanceof WebView) {
            if (active) {
                ((WebView) view).onResume();
            } else {
                ((WebView) view).onPause();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewsActive(group.getChildAt(i), active);
            }
        }
    }

    /** Logs the tree under the view, one view a line, indented by depth. */
    public static void dumpViewHierarchy(View view) {
        dumpViewHierarchy(view, "");
    }

    private static void dumpViewHierarchy(View view, String indent) {
        FlipLog.MAIN.info("%s%s [%d,%d %dx%d] visibility=%d", indent, view.getClass().getName(),
                view.getLeft(), view.getTop(), view.getWidth(), view.getHeight(), view.getVisibility());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dumpViewHierarchy(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /** Shows the HTML in the text view with its links clickable. */
    public static void setHtmlText(TextView view, String html) {
        view.setText(Html.fromHtml(html));
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // ==== paint and bitmaps =======================================

    /** Anti-aliased, filtered and with subpixel text. */
    public static void applyPaintDefaults(Paint paint) {
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setSubpixelText(true);
    }

    public static int getBytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        } else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
            return 2;
        }
        return 4;
    }

    /** The drawable resource as a bitmap painted in the color, keeping its alpha. */
    public static Bitmap getTintedBitmap(int resId, int color) {
        Bitmap source = BitmapFactory.decodeResource(FlipboardApplication.instance.getResources(), resId);
        if (source == null) {
            return null;
        }
        Bitmap tinted = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(tinted).drawBitmap(source, 0, 0, paint);
        source.recycle();
        return tinted;
    }

    // ==== icons of the social buttons =============================

    /**
     * The like icon: the like buttons are checkable, and this art shows the liked picture while
     * they are checked. Inverted bars use it too.
     */
    public static int getLikeIconResource(SocialAccount service, boolean inverted) {
        return R.drawable.like_button;
    }

    /** The like icon for an action bar style (see getSocialActionIconRes). */
    public static int getLikeIconRes(SocialAccount service, int style) {
        return getLikeIconResource(service, AlignmentSwitchMap.styles[style - 1] == 1);
    }

    /** The comment icon: inverted, filled (there are comments), or grey. */
    public static int getCommentIconResource(SocialAccount service, boolean inverted, boolean filled, boolean hasComments) {
        if (inverted) {
            return R.drawable.comment_button_inverted;
        }
        return filled || hasComments ? R.drawable.comment_button : R.drawable.comment_button_grey;
    }

    /**
     * The reshare icon for an action bar style: the share art, as for the share icon of
     * ActionBarMenu. The 1-based style goes through AlignmentSwitchMap: 1 is inverted, 2 grey,
     * anything else the default.
     */
    public static int getSocialActionIconRes(SocialAccount service, int style) {
        switch (AlignmentSwitchMap.styles[style - 1]) {
            case 1:
                return R.drawable.share_button_inverted;
            case 2:
                return R.drawable.share_button_grey;
            default:
                return R.drawable.share_button;
        }
    }

    public static int getFlipIconResource(boolean inverted) {
        return inverted ? R.drawable.flipit_button_inverted : R.drawable.flipit_button;
    }

    public static int getFollowIconResource(SocialAccount service, boolean inverted) {
        return inverted ? R.drawable.add_button_inverted : R.drawable.add_button;
    }

    public static int getAuthorIconResource(boolean inverted) {
        return R.drawable.profile_button;
    }

    public static int getShareIconRes(SocialAccount service, boolean inverted) {
        return inverted ? R.drawable.share_button_inverted : R.drawable.share_button;
    }

    /** The service's own icon where the app has one, else the share icon. */
    public static int getServiceIconRes(SocialAccount service, boolean inverted) {
        if (service != null && "facebook".equals(service.name)) {
            return R.drawable.icon_inside_button_facebook;
        } else if (service != null && "googleplus".equals(service.name)) {
            return R.drawable.icon_inside_button_googleplus;
        }
        return getShareIconRes(service, inverted);
    }

    /** The icon of the item's service. */
    public static int getServiceIcon(FeedItem item, boolean inverted) {
        return getServiceIconRes(FlipboardManager.instance.getServiceConfig(item.getServiceName()), inverted);
    }

    /** Same as getServiceIconRes, not inverted. */
    public static int getServiceIconResource(SocialAccount service) {
        return getServiceIconRes(service, false);
    }

    // ==== items and layouts =======================================

    /** The template of profile pages. */
    public static Layout getProfileLayout() {
        return FlipboardApplication.instance.getLayout("Profile");
    }

    /** The first image URL among the items, or null. */
    public static String findFirstImageUrl(List<FeedItem> items) {
        for (FeedItem item : items) {
            String url = item.getImageUrl();
            if (url != null) {
                return url;
            }
        }
        return null;
    }

    /**
     * The first item whose image covers at least the pixel area, else the item with the largest
     * image, or null when no item has one.
     */
    public static FeedItem findItemWithImage(List<FeedItem> items, int pixelArea) {
        FeedItem best = null;
        int bestArea = 0;
        for (FeedItem item : items) {
            Picture image = item.findImage();
            if (image == null) {
                continue;
            }
            int area = image.area();
            if (area >= pixelArea) {
                return item;
            }
            if (best == null || area > bestArea) {
                best = item;
                bestArea = area;
            }
        }
        return best;
    }

    /**
     * Asks the server for the cover images of the sections (or URLs) and hands them, by id, to
     * the callback.
     */
    public static void loadImageSources(List<String> ids, ResultCallback callback) {
        FlipboardManager manager = FlipboardManager.instance;
        manager.fetchRecommendations(manager.currentUser, ids,
                new ShareTargetsCallback(new LinkedHashMap(), ids, callback));
    }

    /** Logs the creation of the magazine, with the screen the user came from. */
    public static void trackMagazineCreated(Magazine magazine, String navFrom) {
        UsageEvent event = new UsageEvent(EventAction.create, UsageTarget.magazine);
        event.setValue(UsageField.magazine_id, magazine.remoteId);
        event.setValue(UsageField.magazine_name, magazine.title);
        event.setValue(UsageField.nav_from, navFrom);
        event.upload();
    }

    /** The prefix and the name in lower case, spaces made underscores: "default_read_later". */
    public static String buildDefaultName(String prefix, String name) {
        return prefix + name.toLowerCase(Locale.US).replace(' ', '_');
    }

    // ==== tasks ===================================================

    /** Runs the task on the thread pool, so tasks run side by side. */
    public static void execute(AsyncTask task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Runs the work on the thread pool. */
    public static void runAsync(Runnable work) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(work);
    }

    // ==== intents and URLs ========================================

    public static boolean canResolveIntent(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** Opens the web page in the app's own web view (DetailActivity). */
    public static void openUrl(Context context, String url) {
        openUrl(context, url, null);
    }

    /** Same as openUrl; the source is the id of the section the link was found in, if any. */
    public static void openUrl(Context context, String url, String source) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("detail_open_url", url);
        intent.putExtra("sid", source);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the URL in the app that views it (usually the browser). */
    public static void openInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Offers the text to the apps that send text. */
    public static void sendText(Activity activity, String text, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) FlipboardApplication.instance
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /** Hides the soft keyboard of the activity's window. */
    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // ==== device ==================================================

    public static boolean isPackageInstalled(String packageName) {
        try {
            FlipboardApplication.instance.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The first Google account on the device, or null. */
    public static String getAccountEmail() {
        Account[] accounts = AccountManager.get(FlipboardApplication.instance).getAccountsByType("com.google");
        return accounts.length > 0 ? accounts[0].name : null;
    }

    public static boolean isSamsungBuild() {
        return "samsung".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    /** Samsung store builds link to the Samsung social stream. */
    public static boolean supportsSstream() {
        return FlipboardManager.isSamsungStore;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnWifi() {
        ConnectivityManager cm = (ConnectivityManager) FlipboardApplication.instance
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The better of two fixes: a missing one loses, then a fix more than two minutes newer wins,
     * else the more accurate one.
     */
    public static Location betterLocation(Location a, Location b) {
        if (a == null) {
            return b;
        } else if (b == null) {
            return a;
        }
        long age = a.getTime() - b.getTime();
        if (age > 2 * 60 * 1000) {
            return a;
        } else if (age < -2 * 60 * 1000) {
            return b;
        }
        return a.getAccuracy() <= b.getAccuracy() ? a : b;
    }

    // ==== accounts of the Samsung social stream ===================

    /** Tells the social stream that the user (or one of the user's services) signed in. */
    public static void addSyncAccount(String uid, String tuuid, String service) {
        sendAccountBroadcast(ACTION_SYNC_ACCOUNT_ADDED, uid, tuuid, service);
    }

    /** Tells the social stream that the user (or a service) signed out. */
    public static void removeSyncAccount(String uid, String tuuid, String service, boolean notify) {
        if (notify) {
            sendAccountBroadcast(ACTION_SYNC_ACCOUNT_REMOVED, uid, tuuid, service);
        }
    }

    /** A service signed in: same as addSyncAccount for it. */
    public static void onServiceLoggedIn(String uid, Context context, String service) {
        addSyncAccount(uid, FlipboardManager.instance.tuuid, service);
    }

    private static void sendAccountBroadcast(String action, String uid, String tuuid, String service) {
        Intent intent = new Intent(action);
        intent.putExtra("uid", uid);
        intent.putExtra("tuuid", tuuid);
        intent.putExtra("service", service);
        FlipboardApplication.instance.sendBroadcast(intent, SYNC_USER_PERMISSION);
    }

    /** Keeps the API access token when the user asked to be remembered. */
    public static void saveApiAccessToken(String token, String secret, String userId, boolean remember) {
        if (remember) {
            FlipboardManager.instance.preferences.edit()
                    .putString("api_access_token", token)
                    .putString("api_access_secret", secret)
                    .putString("api_access_user", userId)
                    .apply();
        }
    }

    // ==== files ===================================================

    /**
     * The cache directory at the location: "internal" is the app's own cache, "external" the one
     * on external storage (null while that is not mounted).
     */
    public static File getCacheDir(Context context, String location) {
        if ("external".equals(location)) {
            return context.getExternalCacheDir();
        }
        return context.getCacheDir();
    }

    /** The bytes of all files under the directory. */
    public static long directorySize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? directorySize(file) : file.length();
            }
        }
        return size;
    }

    /** The file path of a file or media Uri, or null. */
    public static String getPath(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Copies the file (a path or a content Uri) into the cache folder for upload and returns the
     * copy's path. A copy longer than maxBytes is taken as an image and scaled down until it fits.
     */
    public static String readFile(Context context, String filename, int maxBytes) throws IOException {
        InputStream in;
        if (filename.startsWith(ContentResolver.SCHEME_CONTENT + ":")) {
            in = context.getContentResolver().openInputStream(Uri.parse(filename));
            if (in == null) {
                throw new IOException("cannot open " + filename);
            }
        } else {
            in = new FileInputStream(filename);
        }
        String name = filename.substring(filename.lastIndexOf('/') + 1);
        File copy;
        try (in) {
            copy = File.createTempFile("upload", name.contains(".") ? name.substring(name.lastIndexOf('.')) : null, context.getCacheDir());
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        File upload = copy;
        for (int sample = 2; upload.length() > maxBytes; sample *= 2) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(copy.getPath(), options);
            if (bitmap == null) {
                throw new IOException("too large and not an image: " + filename);
            }
            upload = new File(copy.getPath() + ".jpg");
            try (OutputStream out = new FileOutputStream(upload)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            }
            bitmap.recycle();
        }
        return upload.getPath();
    }

    // ==== debugging ===============================================

    /** Logs the request line and headers. */
    public static void toDebugString(HttpRequestBase request) {
        FlipLog.MAIN.info("%s %s", request.getMethod(), request.getURI());
        logHeaders(request);
    }

    /** Logs the status line and headers. */
    public static void toDebugString(HttpResponse response) {
        FlipLog.MAIN.info("%s", response.getStatusLine());
        logHeaders(response);
    }

    private static void logHeaders(HttpMessage message) {
        for (Header header : message.getAllHeaders()) {
            FlipLog.MAIN.info("  %s: %s", header.getName(), header.getValue());
        }
    }
}
