package flipboard.usage;

import android.content.Context;

import flipboard.io.NetworkUtil;
import flipboard.model.UsageEvent;
import flipboard.service.FlipboardManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Keeps the usage events of the normal schedule and sends them from its own thread. Each event
 * is appended to the open batch file, and the footer is written again after it, so a batch is
 * whole JSON at all times and outlives the process. When asked (the connection came back, the
 * daily timer, a full batch), the sender closes the open batch and posts every batch, oldest
 * first, deleting each one the host accepted. Nothing is sent while the data use dialog is
 * pending, while offline, or on mobile data the user turned off; a batch that failed waits for
 * the next request.
 *
 * Making the logger sets up the usage client (UsageClient, UsageManager) as well.
 */
public final class UserEventLogger {
    /** a batch holding this many events is closed and sent */
    static final int MAX_BATCH_EVENTS = 100;

    public final Thread senderThread;
    final UsageStorage storage;
    final UsageManager usageManager;

    private File openBatchFile;
    private RandomAccessFile openBatch;
    private int openBatchEvents;

    private final Object sendLock = new Object();
    private boolean sendRequested;

    public UserEventLogger(Context context) {
        storage = new UsageStorage(new File(context.getFilesDir(), "usage"));
        usageManager = new UsageManager(storage, this);
        new UsageClient(usageManager);
        senderThread = new Thread("usage-sender") {
            @Override
            public void run() {
                runSender();
            }
        };
        senderThread.setDaemon(true);
    }

    /**
     * Appends the event to the open batch, opening a new batch when there is none. An event that
     * cannot be written is logged and dropped, and the batch is closed.
     */
    public final void submit(UsageEvent event) {
        boolean full;
        synchronized (this) {
            long end = -1;
            try {
                if (openBatch == null) {
                    openBatchFile = storage.newBatchFile();
                    openBatch = new RandomAccessFile(openBatchFile, "rw");
                    UsageManager.writeHeader(openBatch);
                } else {
                    end = openBatch.length() - UsageManager.FOOTER.length;
                    openBatch.seek(end);
                }
                UsageManager.writeRecord(openBatch, event.toString().getBytes("UTF-8"));
                UsageManager.writeFooter(openBatch);
                openBatchEvents++;
            } catch (IOException e) {
                UsageClient.log.warn("failed to store usage event in %s: %s", openBatchFile, e);
                File failed = openBatchFile;
                boolean kept = false;
                if (end >= 0) {
                    try {
                        openBatch.setLength(end);
                        UsageManager.writeFooter(openBatch);
                        kept = true;
                    } catch (IOException restoreError) {
                        UsageClient.log.warn("failed to restore %s: %s", failed, restoreError);
                    }
                }
                closeBatch();
                if (!kept && failed != null) {
                    failed.delete();
                }
                return;
            }
            full = openBatchEvents >= MAX_BATCH_EVENTS;
            if (full) {
                closeBatch();
            }
        }
        if (full) {
            upload();
        }
    }

    private void closeBatch() {
        if (openBatch != null) {
            try {
                openBatch.close();
            } catch (IOException e) {
                UsageClient.log.warn("failed to close %s: %s", openBatchFile, e);
            }
        }
        openBatch = null;
        openBatchFile = null;
        openBatchEvents = 0;
    }

    /**
     * Asks the sender thread to send the batches.
     */
    public final void upload() {
        synchronized (sendLock) {
            sendRequested = true;
            sendLock.notifyAll();
        }
    }

    final void runSender() {
        while (true) {
            synchronized (sendLock) {
                while (!sendRequested) {
                    try {
                        sendLock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                sendRequested = false;
            }
            sendBatches();
        }
    }

    /**
     * Sends every batch, the open one included, oldest first, and stops at the first failure.
     * Returns whether all were sent.
     */
    final boolean sendBatches() {
        if (FlipboardManager.instance.showDataUseDialog || !NetworkUtil.instance.isConnected() || NetworkUtil.instance.isRestricted()) {
            return false;
        }
        File[] batches;
        synchronized (this) {
            closeBatch();
            batches = storage.listBatches();
        }
        for (File batch : batches) {
            try {
                usageManager.uploadFile(batch);
            } catch (IOException e) {
                UsageClient.log.warn("usage upload of %s failed, kept for later: %s", batch.getName(), e);
                return false;
            }
            batch.delete();
        }
        return true;
    }
}
