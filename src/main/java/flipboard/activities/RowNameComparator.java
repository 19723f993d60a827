/*
 * Orders MuteRows by getName ignoring case, so "alice" sorts before "Bob"; both arguments are
 * cast, and other types throw ClassCastException.
 */
package flipboard.activities;

import java.util.Comparator;

final class RowNameComparator
    implements Comparator
{

    final MuteListAdapter adapter;

    RowNameComparator(MuteListAdapter mutelistadapter)
    {
        adapter = mutelistadapter;
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        MuteRow first = (MuteRow)obj;
        MuteRow second = (MuteRow)obj1;
        return first.getName().compareToIgnoreCase(second.getName());
    }
}
