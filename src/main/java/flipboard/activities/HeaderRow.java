/*
 * Section header item in the mute list, holding only the title MuteListAdapter shows in upper
 * case.
 */
package flipboard.activities;

final class HeaderRow
{

    final MuteListAdapter adapter;
    String title;

    HeaderRow(MuteListAdapter mutelistadapter, String s)
    {
        adapter = mutelistadapter;
        title = s;
    }
}
