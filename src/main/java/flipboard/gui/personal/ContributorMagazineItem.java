/*
 * A ConfigSection that keeps its PersonalFragment and answers false to isSpecial, so list code
 * treats contributor magazines as ordinary sections.
 */
package flipboard.gui.personal;

import flipboard.model.ConfigSection;

final class ContributorMagazineItem extends ConfigSection {
    final PersonalFragment fragment;

    ContributorMagazineItem(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean isSpecial() {
        return false;
    }
}
