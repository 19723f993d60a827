/*
 * Deletes each entry ending in ".tmp" from the given directories, emptying folders depth-first;
 * deletions that fail are logged, not thrown.
 */
package flipboard.io;

import java.io.File;

/**
 * Deletes the leftovers of cleared caches and interrupted downloads (the ".tmp" files and
 * folders) from the given cache directories.
 */
final class CleanupThread extends Thread {
    final DownloadManager manager;
    final File[] dirs;

    CleanupThread(DownloadManager manager, String name, File[] dirs) {
        super(name);
        this.manager = manager;
        this.dirs = dirs;
    }

    @Override
    public final void run() {
        for (File dir : dirs) {
            if (dir == null) {
                continue;
            }
            File[] files = dir.listFiles();
            // listFiles returns null for a missing or unreadable directory, which is then skipped.
            if (files == null) {
                continue;
            }
            for (File f : files) {
                if (f.getName().endsWith(".tmp")) {
                    delete(f);
                }
            }
        }
    }

    private static void delete(File f) {
        // Children go first because File.delete fails on a non-empty folder; a plain file lists as
        // null and skips the loop.
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (!f.delete()) {
            DownloadManager.log.warn("could not delete %s", f);
        }
    }
}
