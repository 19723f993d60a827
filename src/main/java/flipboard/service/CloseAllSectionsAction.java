/*
 * Closes every section in the user's list through closeSection, always returning true.
 */
package flipboard.service;

/**
 * Closes all sections
 */
final class CloseAllSectionsAction implements ConditionCheck {
    final User service;

    CloseAllSectionsAction(User service) {
        this.service = service;
    }

    @Override
    public final boolean check() {
        // Walking from the end keeps the remaining indices valid if closeSection removes the
        // section from this list.
        for (int i = service.sections.size() - 1; i >= 0; --i) {
            service.closeSection(service.sections.get(i));
        }
        return true;
    }
}
