package flipboard.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLTextViewInterface;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;
import flipboard.util.StringUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AboutActivity extends FlipboardActivity {

    /**
     * Filled in onCreate from the package info; they stay "" and 0 if the package lookup fails,
     * and the bug report copies them as they are.
     */
    private String versionName;
    private int versionCode;
    /**
     * Coordinates of the latest ACTION_DOWN, against which the matching ACTION_UP measures swipe
     * distance in pixels.
     */
    private float touchStartX;
    private float touchStartY;
    /**
     * Counts ACTION_DOWN events in the current gesture sequence; an ACTION_UP resets it to 0
     * except after a qualifying first or second swipe, which lets the count carry into the next
     * touch.
     */
    private int tapCount;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // super.onCreate may already have finished the activity, so returning here skips inflating
        // the layout and filling views that would never be shown.
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.about_screen);

        // Fallback values kept if getPackageInfo throws NameNotFoundException, which is only
        // logged.
        versionName = "";
        versionCode = 0;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            activityLog.warn(e);
        }

        FLTextViewInterface aboutFlipboardVersion = ((FLTextViewInterface) findViewById(R.id.about_flipboard_version));
        aboutFlipboardVersion.setText(StringUtil.format("%s %s", getString(R.string.flipboard_app_title), versionName));

        FLTextViewInterface aboutFlipboardCopyright = ((FLTextViewInterface) findViewById(R.id.about_flipboard_copyright));
        aboutFlipboardCopyright.setText(StringUtil.format("%s", getString(R.string.about_copyright_flipboard)));

        FLTextViewInterface aboutBuildData = ((FLTextViewInterface) findViewById(R.id.about_build_date));
        // Produces text such as "<build date>, 1234, release, <display name>", where the last part
        // appears only when the manager has a display name.
        StringBuilder buildData = new StringBuilder();
        buildData.append(FlipboardApplication.instance.buildDate);

        buildData.append(", ");
        buildData.append(versionCode);
        buildData.append(", release");

        if (FlipboardManager.instance.displayName != null) {
            buildData.append(", ");
            buildData.append(FlipboardManager.instance.displayName);
        }

        aboutBuildData.setText(buildData.toString());

        FLTextViewInterface aboutUDID = ((FLTextViewInterface) findViewById(R.id.about_udid));
        aboutUDID.setText(manager.udid);
    }

    public void openTermsOfUse(View view) {
        // Opens whatever URL the current config holds in prefix; a null value makes the button do
        // nothing.
        String uri = manager.getCurrentConfig().prefix;
        if (uri != null) {
            AndroidUtil.openUrl(this, uri);
        }
    }

    public void openPrivacy(View view) {
        // Opens the URL held in the config's suffix field; a null value makes the button do
        // nothing.
        String uri = manager.getCurrentConfig().suffix;
        if (uri != null) {
            AndroidUtil.openUrl(this, uri);
        }
    }

    public void createBugReportEmail(View view) {
        // Build email data
        Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE);
        i.setType("text/xml");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"android-bugs@reports.example"});


        // getExternalCacheDir returns null when shared storage is unavailable; then no attachments
        // are built and the chooser gets only the body text.
        File externalCacheDir = getExternalCacheDir();
        if (externalCacheDir != null) {
            String cacheDirPath = externalCacheDir.getAbsolutePath();
            // Ensures that paths built below as path + key + ".txt" land inside the directory.
            if (!cacheDirPath.endsWith("/")) {
                cacheDirPath += "/";
            }

            // Maps an attachment base name to its contents; each entry becomes
            // <cacheDir>/<key>.txt, and because this is a HashMap the attachment order is
            // unspecified.
            Map<String, String> filesToAttach = new HashMap<>();

            int sdkVersion = Build.VERSION.SDK_INT;
            String deviceSystemVersion = Build.VERSION.RELEASE;
            String deviceName = Build.MODEL;
            String deviceManufacturer = Build.BRAND;
            String appVersion = FlipboardApplication.instance.getVersion();
            String appVersionName = versionName;
            int appVersionCode = versionCode;
            String appBuildDate = FlipboardApplication.instance.buildDate;
            String deviceId = manager.udid;
            String screenInfo = FlipboardApplication.instance.getScreenInfo();
            String systemInfo = FlipboardApplication.instance.getSystemInfo();
            String launchCount = String.valueOf(FlipboardApplication.getLaunchCount());
            String screenSize = String.valueOf(FlipboardApplication.instance.getScreenSize());
            String isCompatible = String.valueOf(FlipboardApplication.instance.isCompatibleDevice);

            String data = "Android sdk int: " + sdkVersion + "\n" +
                "Android version name: " + deviceSystemVersion + "\n" +
                "Device name: " + deviceName + "\n" +
                "Brand: " + deviceManufacturer + "\n" +
                "Version: " + appVersion + "\n" +
                "Version name: " + appVersionName + "\n" +
                "Version code: " + appVersionCode + "\n" +
                "Build date: " + appBuildDate + "\n" +
                "Device Identifier: " + deviceId + "\n" +
                "Screen info: " + screenInfo + "\n" +
                "System info: " + systemInfo + "\n" +
                "Launch count: " + launchCount + "\n" +
                "Screen size: " + screenSize + "\n" +
                "Is compatible: " + isCompatible;
            filesToAttach.put("appData", data);

            // Dumps every entry of this activity's prefs and then of the widget_state preferences
            // as "key: value" lines under two headings in one file.
            final Map<String, ?> allPrefs = prefs.getAll();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("-- preferences --\n");

            for (String key : allPrefs.keySet()) {
                stringBuilder.append(StringUtil.format("%s: %s\n", key, allPrefs.get(key)));
            }

            stringBuilder.append("\n-- widget --\n");

            final SharedPreferences widgetPrefs = getSharedPreferences("widget_state", Context.MODE_PRIVATE);
            final Map<String, ?> allWidgetPrefs = widgetPrefs.getAll();
            for (String key : allWidgetPrefs.keySet()) {
                stringBuilder.append(StringUtil.format("%s: %s\n", key, allWidgetPrefs.get(key)));
            }
            filesToAttach.put("preferences", stringBuilder.toString());

            // The toString results of the user's sections are concatenated with no separator.
            data = "";
            for (Section section : manager.currentUser.sections) {
                data += section;
            }
            filesToAttach.put("sections", data);

            // logcat is attached only when READ_LOGS is granted; otherwise the report has no
            // logcat file.
            if (checkCallingOrSelfPermission(Manifest.permission.READ_LOGS) == PackageManager.PERMISSION_GRANTED) {
                Process mLogcatProc = null;
                BufferedReader reader = null;
                try {
                    try {
                        // Asks logcat for its most recent 400 lines, read through an 8 KB buffer
                        // until the stream ends.
                        mLogcatProc = Runtime.getRuntime().exec(new String[]{"logcat", "-t 400"});

                        reader = new BufferedReader(new InputStreamReader(mLogcatProc.getInputStream()), 1024 * 8);

                        StringBuilder logcatText = new StringBuilder();

                        String line;
                        while ((line = reader.readLine()) != null) {
                            logcatText.append(line);
                            logcatText.append("\n");
                        }

                        filesToAttach.put("logcat", logcatText.toString());
                    } finally {
                        if (reader != null) {
                            reader.close();
                        }
                        if (mLogcatProc != null) {
                            mLogcatProc.destroy();
                        }
                    }
                } catch (IOException e) {
                    activityLog.warn(e);
                }
            }

            // create files
            ArrayList<Uri> fileList = new ArrayList<Uri>();
            for (String key : filesToAttach.keySet()) {
                File file = new File(StringUtil.format("%s%s.txt", cacheDirPath, key));
                // Any file of the same name left by an earlier report is deleted before it is
                // rewritten.
                file.delete();

                BufferedWriter writer = null;
                try {
                    writer = new BufferedWriter(new FileWriter(file));
                    writer.write(filesToAttach.get(key));
                    // The URI is added only after write returns without an exception, so a file
                    // whose write throws is not attached.
                    fileList.add(Uri.fromFile(file));
                } catch (IOException e) {
                    activityLog.error(e);
                } finally {
                    try {
                        if (writer != null) {
                            writer.close();
                        }
                    } catch (IOException e) {
                        activityLog.error(e);
                    }
                }
            }
            // Attach files
            i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileList);
        }

        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.about_email_bug_report));
        // The chooser has an empty title; the chosen app receives the recipient, body text and any
        // attachments.
        startActivity(Intent.createChooser(i, ""));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Masking strips the pointer index bits, so only the first ACTION_DOWN and final ACTION_UP
        // of a touch are counted, and pointer events fall through.
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                tapCount++;
                touchStartX = e.getX();
                touchStartY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                // First touch: a downward drag of more than 400 px with less than 50 px sideways
                // drift is passed on normally and returns before tapCount is reset, so the next
                // touch counts as 2.
                if (tapCount == 1 && Math.abs(e.getX() - touchStartX) < 50 && e.getY() > touchStartY + 400) {
                    return super.dispatchTouchEvent(e);
                }
                // Second touch: a rightward swipe of more than 100 px with less than 50 px
                // vertical drift is consumed and again keeps tapCount, so the next touch counts as
                // 3.
                if (tapCount == 2 && Math.abs(e.getY() - touchStartY) < 50 && e.getX() > touchStartX + 100) {
                    return true;
                }
                // Third touch: the same rightward swipe opens a fixed page in the browser and then
                // falls into the reset below.
                if (tapCount == 3 && Math.abs(e.getY() - touchStartY) < 50 && e.getX() > touchStartX + 100) {
                    AndroidUtil.openInBrowser(this, "http://links.example/about-android");
                }
                // Any second or third touch that reaches this point, whether it was the final
                // swipe or a failed step, is consumed and restarts the sequence.
                if (tapCount > 1) {
                    tapCount = 0;
                    return true;
                }
                tapCount = 0;
                break;
        }
        // While tapCount is above 1, during the second or third touch, down and move events are
        // consumed and never reach the views; e.g. after the first downward swipe tapCount stays
        // 1, and the next ACTION_DOWN makes it 2.
        return (tapCount > 1) || super.dispatchTouchEvent(e);
    }
}
