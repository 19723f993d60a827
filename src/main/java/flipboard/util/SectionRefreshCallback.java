/*
 * Callback passed with the add-to-magazine request in SectionRefreshListener; both success and
 * failure are ignored.
 */
package flipboard.util;

import flipboard.json.JsonObject;
import flipboard.service.Callback;

final class SectionRefreshCallback implements Callback {
    final SectionRefreshListener listener;

    SectionRefreshCallback(SectionRefreshListener sectionRefreshListener) {
        this.listener = sectionRefreshListener;
    }

    @Override
    public void onResult(JsonObject result) {
    }

    @Override
    public void onError(String errorMessage) {
    }
}
