/*
 * Section observer that acts only on RELOGIN events: it starts a SessionExpiredTask with this
 * listener, the section and the event data. Every other event is ignored.
 */
package flipboard.service;

import flipboard.util.Observer;

final class ReloginSwitchListener implements Observer<Section,SectionEvent,Object> {

    final User manager;

    ReloginSwitchListener(User user) {
        manager = user;
    }

    @Override
    public final void onChanged(Section section, SectionEvent event, Object data) {
        switch (event) {
            case RELOGIN:
                new SessionExpiredTask(this, section, data).execute();
                break;
            default:
                break;
        }
    }

}
