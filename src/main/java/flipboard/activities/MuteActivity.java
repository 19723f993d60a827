/*
 * Lists the current user's muted authors and sends any changes back when the screen pauses.
 * onCreate takes the current user and its state data, builds a MuteListAdapter and gives the list
 * an empty view. onPause walks the adapter's everywhere rows and cover-stories rows, clears the
 * flag on each changed row, and sorts that row's author into a mute or an unmute list by its
 * checked state. Each non-empty list becomes a single muteAuthors or unmuteAuthors call, with no
 * section for everywhere rows and COVER_STORIES_ID for cover-stories rows.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import flipboard.app.R;
import flipboard.gui.FLTextViewInterface;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.model.MutedAuthor;
import flipboard.model.SyncRecord;
import flipboard.service.Section;
import flipboard.service.User;

import java.util.ArrayList;
import java.util.List;

public class MuteActivity extends FlipboardActivity {
    User muteService;
    SyncRecord mutedAuthors;
    MuteListAdapter muteAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.isFinishing()) {
            return;
        }

        muteService = manager.currentUser;
        mutedAuthors = muteService.userState.data;
        muteAdapter = new MuteListAdapter(this);

        setContentView(R.layout.settings_screen);
        FLActionBar actionBar = (FLActionBar) findViewById(R.id.action_bar);
        actionBar.inflateHomeButton(true, true);

        FLTextViewInterface test = (FLTextViewInterface) findViewById(R.id.settings_header_text);
        test.setText(getText(R.string.settings_muted_authors_title));
        ListView settingsList = (ListView) findViewById(R.id.settings_listview);
        // The empty view is added to the root layout because setEmptyView only toggles the
        // visibility of a view that is already in the hierarchy.
        View emptyView = View.inflate(this, R.layout.mute_list_empty, null);
        ((ViewGroup) findViewById(R.id.settings_root)).addView(emptyView);
        settingsList.setEmptyView(emptyView);
        settingsList.setAdapter(muteAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Queue mute/unmute calls for each changed row
        MuteListAdapter mla = muteAdapter;
        // A group is skipped when the adapter has no row list for it.
        if (mla.everywhereRows != null) {
            List<MutedAuthor> muteList = null;
            List<MutedAuthor> unmuteList = null;
            for (MuteRow row : mla.everywhereRows) {
                if (row.changed) {
                    // Clearing the flag before queuing means a later pause sends only the rows
                    // that were toggled again since.
                    row.changed = false;
                    if (row.checked) {
                        // The lists are created only when needed, so a group with no changed rows
                        // makes no call.
                        if (muteList == null) {
                            muteList = new ArrayList<MutedAuthor>();
                        }
                        muteList.add(row.author);
                    } else {
                        if (unmuteList == null) {
                            unmuteList = new ArrayList<MutedAuthor>();
                        }
                        unmuteList.add(row.author);
                    }
                }
            }
            if (muteList != null) {
                // The String cast selects the overload and passes null as the section, so these
                // mutes have no section scope.
                mla.activity.muteService.muteAuthors(muteList, (String) null);
            }
            if (unmuteList != null) {
                mla.activity.muteService.unmuteAuthors(unmuteList, null);
            }
        }
        if (mla.coverStoriesRows != null) {
            List<MutedAuthor> muteList = null;
            List<MutedAuthor> unmuteList = null;
            for (MuteRow row : mla.coverStoriesRows) {
                if (row.changed) {
                    row.changed = false;
                    if (row.checked) {
                        if (muteList == null) {
                            muteList = new ArrayList<MutedAuthor>();
                        }
                        muteList.add(row.author);
                    } else {
                        if (unmuteList == null) {
                            unmuteList = new ArrayList<MutedAuthor>();
                        }
                        unmuteList.add(row.author);
                    }
                }
            }
            if (muteList != null) {
                // Same handling as the group above, but scoped to the cover stories section.
                mla.activity.muteService.muteAuthors(muteList, Section.COVER_STORIES_ID);
            }
            if (unmuteList != null) {
                mla.activity.muteService.unmuteAuthors(unmuteList, Section.COVER_STORIES_ID);
            }
        }
    }
}
