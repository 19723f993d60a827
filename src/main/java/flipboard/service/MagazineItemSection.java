package flipboard.service;

import flipboard.model.ConfigSection;

/**
 * A contributor magazine row in the content drawer.
 */
final class MagazineItemSection extends ConfigSection {
    final ContentDrawerManager manager;

    MagazineItemSection(ContentDrawerManager manager) {
        this.manager = manager;
    }
}
