/*
 * One usage event: an action and a category, the context captured in a LogEvent when it is built,
 * and a JSON object of extra values. Values are set by a string key or a UsageField. upload passes
 * the event to a UsageUploadTask run through AndroidUtil.execute.
 */
package flipboard.model;

import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;

public class UsageEvent extends BaseModel {
    static FlipLog log = FlipLog.getLogger("usage");
    public transient UsageEvent parentEvent;
    public final UsagePlatform platform = UsagePlatform.android;
    public final EventAction eventAction;
    public final UsageTarget eventCategory;
    public LogEvent logEvent;
    public JsonObject values;

    /**
     * Leaves logEvent and values null, so calling setValue on such an event throws.
     */
    public UsageEvent() {
        this.eventAction = null;
        this.eventCategory = null;
    }

    public UsageEvent(EventAction eventAction, UsageTarget eventCategory) {
        this.eventAction = eventAction;
        this.eventCategory = eventCategory;
        this.logEvent = new LogEvent(FlipboardManager.instance);
        this.values = new JsonObject();
    }

    /**
     * A null key is ignored, and a null value removes the key instead of storing null.
     */
    public final void setValue(String key, Object value) {
        if (key != null) {
            if (this.values == null) {
                throw new RuntimeException("Attempting to set values on a usage event that was initialized without using the designated constructor (takes event_action and event_category)");
            } else if (value == null) {
                this.values.remove(key);
            } else {
                this.values.put(key, value);
            }
        }
    }

    public final void setValue(UsageField key, Object value) {
        setValue(key.toString(), value);
    }

    public void upload() {
        AndroidUtil.execute(new UsageUploadTask(this));
    }
}
