package flipboard.service;

import flipboard.util.AndroidUtil;

/**
 * First work on the worker thread after start-up: records the running version as the installed
 * one (preference installed_version) when it changed.
 */
final class StartupTask implements Runnable {
    final FlipboardManager manager;

    StartupTask(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        String version = manager.getVersionNumber();
        if (!version.equals(manager.getInstalledVersion())) {
            FlipboardManager.serviceLog.info("installed version %s -> %s", manager.installedVersion, version);
            manager.installedVersion = version;
            AndroidUtil.commitEditor(manager.preferences.edit().putString("installed_version", version));
        }
    }
}
