/*
 * Orders sections ascending by their `position` field by returning the difference of the two
 * positions; a negative result sorts the first section earlier.
 */
package flipboard.service;

import java.util.Comparator;

final class SectionOrderComparator implements Comparator {
    SectionOrderComparator(User user) {
        this.user = user;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        Section section = (Section)obj;
        Section section1 = (Section)obj1;
        return section.position - section1.position;
    }

    final User user;
}
