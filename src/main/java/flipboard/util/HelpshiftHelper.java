package flipboard.util;

import android.app.Activity;

import flipboard.app.FlipboardApplication;
import flipboard.service.FlipboardManager;

import java.util.HashMap;

/**
 * Opens the help pages, and gives the data sent with a support request.
 */
public final class HelpshiftHelper {

    private HelpshiftHelper() {
    }

    /** Opens the link, or the help page of the config when the link is null. */
    public static void showHelp(Activity activity, String link) {
        String url = link != null ? link : FlipboardManager.instance.getCurrentConfig().deviceId;
        if (url != null) {
            AndroidUtil.openUrl(activity, url);
        }
    }

    /** The user, device and app version sent with a support request. */
    static HashMap<String, Object> getMetadata() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        FlipboardManager manager = FlipboardManager.instance;
        if (manager.currentUser != null) {
            data.put("uid", manager.currentUser.uid);
        }
        data.put("udid", manager.udid);
        data.put("version", FlipboardApplication.instance.getVersion());
        data.put("device", FlipboardApplication.getDeviceModel());
        return data;
    }
}
