/*
 * Builds the list of muted authors for MuteActivity. Authors hidden everywhere come first, under a
 * header and sorted by name. Authors hidden in the cover stories section follow in the same way.
 * Each section appears only when its list has entries. Headers and rows share one ArrayAdapter, so
 * getView and isEnabled tell them apart by type, and only MuteRow items can be selected. The row
 * lists are also kept in fields, holding the same objects whose checked and changed flags the
 * checkboxes update.
 */
package flipboard.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextViewInterface;
import flipboard.model.MutedAuthor;
import flipboard.model.SocialAccount;
import flipboard.service.Section;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MuteListAdapter extends ArrayAdapter<Object>
{

    final MuteActivity activity;
    /**
     * Null when no author is hidden everywhere.
     */
    List<MuteRow> everywhereRows;
    /**
     * Null when the cover stories section has no hidden authors.
     */
    List<MuteRow> coverStoriesRows;

    /**
     * Wraps each author in a MuteRow, sorts the rows by name ignoring case, and appends them after
     * whatever the adapter already holds. A header added just before therefore stays above its
     * rows. Returns the sorted list.
     */
    private List<MuteRow> addRows(List<MutedAuthor> list)
    {
        List<MuteRow> rows = new ArrayList<>(list.size());
        for (MutedAuthor mutedauthor : list)
        {
            rows.add(new MuteRow(this, mutedauthor));
        }

        Collections.sort(rows, new RowNameComparator(this));
        for (MuteRow muterow : rows)
        {
            add(muterow);
        }
        return rows;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        LayoutInflater layoutinflater = (LayoutInflater)activity.getSystemService("layout_inflater");
        Object obj = getItem(i);
        View row;
        if (obj instanceof HeaderRow)
        {
            row = layoutinflater.inflate(R.layout.content_drawer_row_header, null);
            ((FLTextViewInterface)row.findViewById(R.id.title)).setText(((HeaderRow)obj).title.toUpperCase());
        } else
        if (obj instanceof MuteRow)
        {
            MuteRow muterow = (MuteRow)obj;
            row = layoutinflater.inflate(R.layout.mute_list_row, null);
            SocialAccount socialaccount = activity.manager.getServiceConfig(muterow.author.serviceName);
            FLImageView icon = (FLImageView)row.findViewById(R.id.service_icon);
            // The icon is set only when the layout has one and the service config supplies
            // titleFallbackE.
            if (icon != null && socialaccount.titleFallbackE != null)
            {
                icon.setImage(socialaccount.titleFallbackE);
            }
            ((FLTextViewInterface)row.findViewById(R.id.author_name)).setText(muterow.getName());
            CheckBox checkbox = (CheckBox)row.findViewById(R.id.checkmark);
            // The box starts from the row's own checked flag, so a row drawn again shows the
            // user's last choice.
            checkbox.setChecked(((MuteRow)obj).checked);
            checkbox.setOnClickListener(new MuteCheckClickListener(this, muterow, checkbox));
        } else
        {
            row = null;
        }
        return row;
    }

    @Override
    public final boolean isEnabled(int i)
    {
        return getItem(i) instanceof MuteRow;
    }

    MuteListAdapter(MuteActivity muteactivity)
    {
        // The layout arguments are zero because getView inflates its own layouts.
        super(muteactivity, 0, 0);
        activity = muteactivity;
        if (muteactivity.mutedAuthors.settings.mutedAuthors.size() > 0)
        {
            add(new HeaderRow(this, muteactivity.getString(R.string.hidden_everywhere)));
            everywhereRows = addRows(muteactivity.mutedAuthors.settings.mutedAuthors);
        }
        // Only the cover stories entry of mutedAuthorsBySection is read; a missing or empty list
        // adds no header.
        List<MutedAuthor> list = muteactivity.mutedAuthors.settings.mutedAuthorsBySection.get(Section.COVER_STORIES_ID);
        if (list != null && list.size() > 0)
        {
            add(new HeaderRow(this, StringUtil.format(muteactivity.getString(R.string.hidden_in_section_format), new Object[] {
                muteactivity.getString(R.string.cover_stories_section_name)
            })));
            coverStoriesRows = addRows(list);
        }
    }
}
