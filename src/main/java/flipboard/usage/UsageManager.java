package flipboard.usage;

import flipboard.io.NetworkUtil;
import flipboard.model.AppConfig;
import flipboard.model.UsageEvent;
import flipboard.service.FlipboardManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Usage files and their upload. A file is a JSON array of events, one per line: writeHeader,
 * then writeRecord for each event, then writeFooter. A file is posted as it is to the usage host
 * of the config (UsageV2Host, or BetaUsageV2Host on external betas), or to the usage monitor
 * while the developer setting usage_redirect_for_monitoring is on.
 */
public final class UsageManager {
    public static UsageManager instance;

    static final byte[] HEADER = "[\n".getBytes();
    static final byte[] SEPARATOR = ",\n".getBytes();
    static final byte[] FOOTER = "\n]\n".getBytes();

    public final UsageStorage storage;
    /** the events of the normal schedule */
    public final UserEventLogger tracker;

    UsageManager(UsageStorage storage, UserEventLogger tracker) {
        this.storage = storage;
        this.tracker = tracker;
        instance = this;
    }

    /**
     * Puts the event on the normal schedule.
     */
    public final void queueEvent(UsageEvent event) {
        tracker.submit(event);
    }

    public static void writeHeader(RandomAccessFile file) throws IOException {
        file.write(HEADER);
    }

    /**
     * Writes one event at the file pointer; every record but the first is preceded by a
     * separator.
     */
    public static void writeRecord(RandomAccessFile file, byte[] record) throws IOException {
        if (file.getFilePointer() > HEADER.length) {
            file.write(SEPARATOR);
        }
        file.write(record);
    }

    public static void writeFooter(RandomAccessFile file) throws IOException {
        file.write(FOOTER);
    }

    /**
     * Posts the file. Throws when the device is offline or the host does not answer 200.
     */
    public final void uploadFile(File file) throws IOException {
        HttpPost post = new HttpPost(getUploadUrl());
        post.setEntity(new FileEntity(file, "application/json;charset=UTF-8"));
        HttpResponse response = NetworkUtil.instance.execute(post, new BasicHttpContext(), false, false);
        try {
            int status = response.getStatusLine().getStatusCode();
            if (status != 200) {
                throw new IOException("usage upload refused: " + response.getStatusLine());
            }
        } finally {
            EntityUtils.consumeQuietly(response.getEntity());
        }
        UsageClient.log.info("uploaded %s (%s bytes)", file.getName(), file.length());
    }

    static String getUploadUrl() {
        FlipboardManager manager = FlipboardManager.instance;
        if (manager.preferences.getBoolean("usage_redirect_for_monitoring", false)) {
            return manager.getUsageMonitorUrl();
        }
        AppConfig config = manager.getCurrentConfig();
        return manager.isExternalBeta ? config.usageTestUrl : config.usageUrl;
    }
}
