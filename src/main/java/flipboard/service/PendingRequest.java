package flipboard.service;

import android.os.Bundle;

/**
 * A section request whose data has not been received yet.
 */
final class PendingRequest {
    /**
     * Section whose request is still pending
     */
    final Section section;

    /**
     * Handler that was registered by the initiating request
     */
    final SectionListener handler;

    final Bundle extras;

    final String key;

    long timestamp;

    /**
     * Taken from the section when the request is created
     */
    final boolean longRunning;

    int retries;

    PendingRequest(Section section, String key, Bundle extras, SectionListener handler) {
        this.section = section;
        this.key = key;
        this.handler = handler;
        this.extras = extras;

        this.longRunning = section.hasItems();
    }

    @Override
    public final String toString() {
        return section.getFeedId();
    }
}
