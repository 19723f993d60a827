package flipboard.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The debug log of one section: entries of text, each started with the time and the feed id. It
 * keeps only its last MAX_CHARS chars once trimmed, and goes with crash and debug reports.
 */
public final class LogBuffer {
    static final int MAX_CHARS = 64 * 1024;
    static final FlipLog log = FlipLog.getLogger("sectionlog");

    public String feedId;
    private final StringBuilder text = new StringBuilder();

    public synchronized LogBuffer append(Object value) {
        text.append(value);
        return this;
    }

    /** Starts an entry: a new line with the time and the feed id. */
    public synchronized void beginEntry() {
        if (text.length() > 0) {
            text.append('\n');
        }
        text.append(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()))
                .append(' ').append(feedId).append(": ");
    }

    /** Appends the label, the number of items, and one line per item. */
    public synchronized void appendItems(String label, List<?> items) {
        text.append('\t').append(label).append(": ")
                .append(items != null ? items.size() : 0).append(" items\n");
        if (items != null) {
            for (Object item : items) {
                text.append("\t\t").append(item).append('\n');
            }
        }
    }

    /** Drops everything written. */
    public synchronized void clear() {
        text.setLength(0);
    }

    /** Drops all but the last MAX_CHARS chars. */
    public synchronized void trim() {
        if (text.length() > MAX_CHARS) {
            text.delete(0, text.length() - MAX_CHARS);
        }
    }

    /** Writes the buffer to the "sectionlog" logger (when that is enabled) and trims it. */
    public synchronized void flush() {
        if (log.enabled) {
            log.info("%s", text);
        }
        trim();
    }

    @Override
    public synchronized String toString() {
        return text.toString();
    }
}
