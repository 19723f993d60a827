/*
 * Builds the user identifier and the multi-line description given to the HockeyApp crash reporter,
 * and logs a warning for each of three reporting outcomes. The description joins the server
 * version, package version name, system, screen and debug info, and a user summary.
 */
package flipboard.service;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import flipboard.app.FlipboardApplication;
import flipboard.util.FlipLog;
import flipboard.util.StringUtil;

/**
 * Supplies user and device details for HockeyApp crash reports.
 */
public class CrashReportListener extends net.hockeyapp.android.g {

  @Override
  public final String b() {
    User user = FlipboardManager.instance.currentUser;
    ServiceAccount account = user.getAccount("flipboard");
    // Prefers the subtitle of the user's flipboard account and falls back to the user id when that
    // account is absent.
    return account != null ? account.info.subtitle : user.uid;
  }

  @Override
  public String a() {
    FlipboardApplication flipboardApp = FlipboardApplication.instance;
    String lineSeparator = System.getProperty("line.separator");
    String codeVersion;
    String pkgName = FlipboardApplication.instance.getPackageName();
    try {
      PackageManager pm = FlipboardApplication.instance.getPackageManager();
      PackageInfo pi = pm.getPackageInfo(pkgName, 0);
      codeVersion = pi.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // If the package lookup fails, the exception message is reported in place of the version
      // name.
      codeVersion = e.getMessage();
    }

    // Eleven values fill the eleven %s slots below: each field is followed by a line separator,
    // and the user summary comes last.
    Object[] args = new Object[11];
    args[0] = FlipboardManager.instance.getVersionNumber();
    args[1] = lineSeparator;
    args[2] = codeVersion;
    args[3] = lineSeparator;
    args[4] = flipboardApp.getSystemInfo();
    args[5] = lineSeparator;
    args[6] = flipboardApp.getScreenInfo();
    args[7] = lineSeparator;
    args[8] = FlipboardManager.instance.getDebugInfo();
    args[9] = lineSeparator;

    User user = FlipboardManager.instance.currentUser;
    args[10] = StringUtil.format("User[uid=%s: %d sections, %d accounts]\n\naccounts=%s\n",
        user.uid, user.sections.size(), user.accounts.size(), user.accounts);

    return StringUtil.format("flap ver: %s%sbuild ver: %s%ssystem: %s%sscreen: %s%sinfo: %s%suser: %s", args);
  }

  @Override
  public final boolean c() {
    FlipLog.MAIN.warn("hockeyapp, crashes found");
    return true;
  }

  @Override
  public final void d() {
    FlipLog.MAIN.warn("hockeyapp, crashes sent");
  }

  @Override
  public final void e() {
    FlipLog.MAIN.warn("hockeyapp, crashes not sent");
  }

}
