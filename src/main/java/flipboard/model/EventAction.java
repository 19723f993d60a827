/*
 * Usage event actions; UsageEvent holds one, and UsageUploadTask writes it into the upload file
 * name.
 */
package flipboard.model;

public enum EventAction {
    display_item,
    enter,
    viewed,
    exit,
    activated,
    flip_response_dialog,
    flip_response_also_flipped_tap,
    like,
    unlike,
    show_default_mag_opts,
    flip_to_default_mag,
    subscribe,
    show_user_profile,
    social_card_view,
    flip,
    tap_flip,
    create
}
