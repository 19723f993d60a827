/*
 * When run, writes the held sections' positions through a SaveSectionPositionsTask inside a
 * transaction on the sections table.
 */
package flipboard.service;

import java.util.List;

final class SaveSectionsRunnable implements Runnable {
    final User service;
    final List sections;

    SaveSectionsRunnable(User service, List sections) {
        this.service = service;
        this.sections = sections;
    }

    @Override
    public final void run() {
        service.manager.runInTransaction("sections", true, new SaveSectionPositionsTask(this));
    }
}
