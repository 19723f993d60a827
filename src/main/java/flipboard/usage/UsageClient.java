package flipboard.usage;

import flipboard.util.FlipLog;

import java.util.TimeZone;
import java.util.UUID;

/**
 * The app as a sender of usage events: what every event of this run carries besides its own
 * values (see LogEvent), and the manager the events go through. Made once, by UserEventLogger.
 */
public final class UsageClient {
    public static UsageClient instance;
    public static final FlipLog log = FlipLog.getLogger("usage");

    /** id of this run of the app; events send it as session_id */
    public final String clientId;
    /** offset of the local time zone from UTC in minutes at the start; sent as time_offset */
    public final int configVersion;
    public final UsageManager usageManager;

    UsageClient(UsageManager usageManager) {
        this.usageManager = usageManager;
        this.clientId = UUID.randomUUID().toString();
        this.configVersion = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        instance = this;
    }
}
