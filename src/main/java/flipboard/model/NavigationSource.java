/*
 * Nine plain constants naming navigation sources, with no fields or methods.
 */
package flipboard.model;

public enum NavigationSource {
    sstream,
    web,
    widget,
    push_notification,
    share,
    system_settings,
    reminder_notification,
    flipboard_data_lib,
    facebook_app
}
