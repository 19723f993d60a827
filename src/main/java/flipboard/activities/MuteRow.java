/*
 * Mute-list entry for one author; it starts checked and unchanged.
 */
package flipboard.activities;

import flipboard.model.MutedAuthor;

final class MuteRow
{

    boolean changed;
    final MuteListAdapter adapter;
    boolean checked;
    MutedAuthor author;

    MuteRow(MuteListAdapter mutelistadapter, MutedAuthor mutedauthor)
    {
        adapter = mutelistadapter;
        checked = true;
        author = mutedauthor;
    }

    final String getName()
    {
        String s;
        if (author.authorDisplayName != null)
        {
            s = author.authorDisplayName;
        } else
        {
            s = author.authorUsername;
        }
        // The display name wins over the username. When both are null the result is an empty
        // string, so sorting and display never get null.
        return s == null ? "" : s;
    }
}
