/*
 * When a follow request fails, sets the section's following flag to the value given at
 * construction and notifies the user's observers with `FOLLOWING_CHANGED`; a success does nothing.
 */
package flipboard.service;

import flipboard.json.JsonObject;

final class FollowingCallback implements Callback {

    FollowingCallback(User user, Section section, boolean flag) {
        this.user = user;
        this.section = section;
        following = flag;
    }

    @Override
    public final void onResult(JsonObject jsonobject) {
    }

    @Override
    public final void onError(String s) {
        section.meta.following = following;
        user.notifyObservers(ServiceEvent.FOLLOWING_CHANGED, section);
    }

    final User user;
    final Section section;
    final boolean following;
}
