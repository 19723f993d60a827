package flipboard.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The device language changed: the watched flap files are per language and locale, so each one is
 * resolved again and reloaded.
 */
final class LocaleChangeReceiver extends BroadcastReceiver {
    final FlipboardManager manager;

    LocaleChangeReceiver(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        List<WatchedFile> files;
        synchronized (manager.watchedFiles) {
            files = new ArrayList<WatchedFile>(manager.watchedFiles.values());
        }
        for (WatchedFile file : files) {
            file.reload();
        }
    }
}
