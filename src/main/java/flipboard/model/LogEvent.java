/*
 * Captures the device, app and user context that goes with a usage event. The no-argument
 * constructor leaves every field empty. The other constructor reads ids from the manager and the
 * usage client, then the build and locale details and the experiment list, at the moment it runs.
 */
package flipboard.model;

import android.os.Build;

import flipboard.experiments.Experiments;
import flipboard.service.FlipboardManager;
import flipboard.usage.UsageClient;
import flipboard.util.FlipLog;

import java.util.Locale;

public final class LogEvent {
    public String versionNumber;
    public int userId;
    public String model;
    public String installedVersion;
    public long timestamp;
    public String platform;
    public int configVersion;
    public String udid;
    public String clientId;
    public String deviceType;
    public String manufacturer;
    public String osVersion;
    public String locale;
    public String language;
    public String experiments;
    public String region;

    public LogEvent() {
    }

    public LogEvent(FlipboardManager fm) {
        this.udid = fm.udid;
        this.clientId = UsageClient.instance.clientId;

        // A uid that is null or not an int, such as "abc", makes parseInt throw. The exception is
        // logged and the event is recorded as user 0 instead of failing.
        try {
            this.userId = Integer.parseInt(fm.currentUser.uid);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            FlipLog.MAIN.warn(e);
            this.userId = 0;
        }

        this.timestamp = System.currentTimeMillis();
        this.configVersion = UsageClient.instance.configVersion;
        this.versionNumber = FlipboardManager.instance.getVersionName();
        this.platform = UsagePlatform.android.toString();
        // Example: release 10 on SDK 29 gives "10/29".
        this.osVersion = Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT;
        this.manufacturer = Build.MANUFACTURER;
        this.model = Build.MODEL;
        this.deviceType = fm.deviceType;

        Locale locale = Locale.getDefault();
        this.locale = locale.toString();
        this.language = locale.getLanguage();

        this.installedVersion = fm.getInstalledVersion();
        this.experiments = Experiments.getExperimentsList();

        // region stays null outside that release.
        if (FlipboardManager.isChinaRelease) {
            this.region = "china";
        }
    }
}
