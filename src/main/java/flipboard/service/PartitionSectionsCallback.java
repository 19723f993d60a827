package flipboard.service;

import flipboard.util.LoadCallback;

import java.util.List;

final class PartitionSectionsCallback implements LoadCallback {
    final MetricsManager service;
    final List inService;
    final List outOfService;

    PartitionSectionsCallback(MetricsManager service, List inService, List outOfService) {
        this.service = service;
        this.inService = inService;
        this.outOfService = outOfService;
    }

    @Override
    public final void accept(Object object) {
        FeedSection section = (FeedSection) object;
        // Every section lands in exactly one list, depending on whether openSections contains it.
        if (service.openSections.contains(section)) {
            inService.add(section);
        } else {
            outOfService.add(section);
        }
    }
}
