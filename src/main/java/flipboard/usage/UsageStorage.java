package flipboard.usage;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

/**
 * The directory of the usage files: the batches of the normal schedule ("usage-<millis>.json",
 * see UserEventLogger) and the single events that are sent at once ("highprio-...json", see
 * UsageEvent.upload). Every file is one JSON array of events, in the format of UsageManager.
 */
public final class UsageStorage {
    static final String BATCH_PREFIX = "usage-";

    public final File directory;

    UsageStorage(File directory) {
        this.directory = directory;
        directory.mkdirs();
    }

    /**
     * A new, not yet created batch file. The name carries the time (moved on past the names
     * taken), so later batches sort after earlier ones.
     */
    final File newBatchFile() {
        long time = System.currentTimeMillis();
        File file;
        while ((file = new File(directory, BATCH_PREFIX + time + ".json")).exists()) {
            time++;
        }
        return file;
    }

    /**
     * The batch files, oldest first.
     */
    final File[] listBatches() {
        File[] files = directory.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.getName().startsWith(BATCH_PREFIX);
            }
        });
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }
}
