/*
 * Holds an enabled flag and a JSON payload; equality and hash use only those two values, so the
 * transient stale marker never affects comparison.
 */
package flipboard.service;

import flipboard.json.JsonObject;
import flipboard.model.BaseModel;
import flipboard.util.FlipUtil;

public final class FlapStatus extends BaseModel {

	public boolean enabled;

	public JsonObject payload;

	transient boolean stale;

	@Override
	public final int hashCode() {
		int result = 7;
		// Example: enabled with a null payload gives 79*7+1 = 554, then 79*554 = 43766.
		result = 79 * result + (enabled ? 1 : 0);
		result = 79 * result + (payload != null ? payload.hashCode() : 0);

		return result;
	}

	@Override
	public final boolean equals(Object o) {
		boolean result = false;

		if (o instanceof FlapStatus) {
			FlapStatus status = (FlapStatus) o;

			if (status.enabled == enabled && FlipUtil.isEqual(status.payload, payload)) result = true;
		}

		return result;
	}
}
