package flipboard.service;

import flipboard.model.SizedItem;

/**
 * The header row above the contributor magazines in the content drawer; its id is the title.
 */
final class MagazineHeaderSection extends SizedItem {
    final ContentDrawerManager manager;

    MagazineHeaderSection(ContentDrawerManager manager, String title) {
        super(title, null);
        this.manager = manager;
    }
}
