/*
 * Callback for a follow or unfollow request on a section: success changes nothing, while an error
 * writes the held following flag onto the section and fires a following-changed event for it.
 */
package flipboard.service;

import flipboard.json.JsonObject;

final class FollowingChangeListener implements Callback {
    final User service;
    final Section section;
    final boolean following;

    FollowingChangeListener(User service, Section section, boolean following) {
        this.service = service;
        this.section = section;
        this.following = following;
    }

    @Override
    public final void onResult(JsonObject result) {

    }

    @Override
    public final void onError(String message) {
        section.meta.following = following;
        service.notifyObservers(ServiceEvent.FOLLOWING_CHANGED, section);
    }
}
