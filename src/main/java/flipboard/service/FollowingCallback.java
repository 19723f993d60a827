package flipboard.service;

import flipboard.json.JsonObject;

final class FollowingCallback implements Callback {

    FollowingCallback(User user1, Section section1, boolean flag) {
        user = user1;
        section = section1;
        following = flag;
    }

    /**
     * Nothing happens on success.
     */
    @Override
    public final void onResult(JsonObject jsonobject) {
    }

    @Override
    public final void onError(String s) {
        // On error the followed flag is set to the value given at construction, and
        // FOLLOWING_CHANGED is sent for the section.
        section.meta.following = following;
        user.notifyObservers(ServiceEvent.FOLLOWING_CHANGED, section);
    }

    final User user;
    final Section section;
    final boolean following;
}
