/*
 * Load callback that puts each section it receives into one of two caller-owned lists, depending
 * on whether the user's current section list contains that section.
 */
package flipboard.service;

import flipboard.util.LoadCallback;

import java.util.List;

final class PartitionSectionsCallback implements LoadCallback {
    final User service;
    final List inService;
    final List outOfService;

    PartitionSectionsCallback(User service, List inService, List outOfService) {
        this.service = service;
        this.inService = inService;
        this.outOfService = outOfService;
    }

    @Override
    public final void accept(Object object) {
        Section section = (Section) object;
        // contains relies on Section.equals, so membership follows that method rather than object
        // identity alone.
        if (service.sections.contains(section)) {
            inService.add(section);
        } else {
            outOfService.add(section);
        }
    }
}
