/*
 * Section observer used by a sync. It ignores IN_PROGRESS events whose data is true and treats any
 * other event as that section being done: it detaches itself and reports the section to the
 * manager.
 */
package flipboard.service;

import flipboard.util.Observer;

final class SyncSectionListener implements Observer<Section,SectionEvent,Object> {

    final SyncManager sync;

    SyncSectionListener(SyncManager manager) {
        sync = manager;
    }

    @Override
    public final void onChanged(Section section, SectionEvent event, Object data) {
        switch (event) {
            case IN_PROGRESS:
                // For IN_PROGRESS the data must be a Boolean, otherwise the cast throws.
                boolean inProgress = ((Boolean) data).booleanValue();
                if (inProgress)
                    return;
                break;
            default:
                break;
        }
        // Detaching before reporting means each section lowers pendingSections once.
        section.removeObserver(this);
        sync.onSectionSynced(section);
    }

}
