/*
 * Drawer page listing the logged-in user's magazines, followed by a contributor-magazines header
 * and the magazines the user contributes to. getSections builds the list when the view is created.
 * The list is rebuilt on the main thread whenever the user reports MAGAZINES_CHANGED. Tapping a
 * magazine opens it in the hosting SectionTabletActivity, reusing the user's existing section when
 * one matches.
 */
package flipboard.gui.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import flipboard.activities.SectionTabletActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.model.ConfigSection;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.Magazine;
import flipboard.model.SectionType;
import flipboard.model.SizedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.ServiceEvent;
import flipboard.service.User;
import flipboard.util.Observer;

import java.util.ArrayList;
import java.util.List;

public final class PersonalFragment extends Fragment implements AdapterView.OnItemClickListener, Observer {
    PersonalAdapter adapter;

    @Override
    public final void onChanged(Object instance, Object event, Object arg) {
        // Other user events are ignored. The rebuild is posted so the adapter is changed on the
        // main thread.
        if ((ServiceEvent) event == ServiceEvent.MAGAZINES_CHANGED) {
            FlipboardManager.instance.postToMainThread(new MagazinesChangedRunnable(this));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        User user = FlipboardManager.instance.currentUser;
        if (user != null) {
            // Only a logged-in user is observed; getSections also lists nothing for anyone else.
            if (user.isLoggedIn()) {
                user.addObserver(this);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        AdapterView adapterView = (ListView) View.inflate(inflater.getContext(), R.layout.left_drawer_listview, null);
        adapter = new PersonalAdapter(this, (byte) 0);
        List<ContentDrawerListItem> list = getSections();
        adapter.items = list;
        adapter.notifyDataSetChanged();
        adapterView.setAdapter(adapter);
        adapterView.setOnItemClickListener(this);
        return adapterView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a pending MagazinesChangedRunnable finds no adapter and skips the
        // rebuild once the view is gone.
        adapter = null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        FlipboardManager.instance.currentUser.removeObserver(this);
    }

    /**
     * Returns null when nobody is logged in, so the adapter shows no rows. A user with two
     * magazines and one contributor magazine gives [mag1, mag2, CONTRIBUTOR header, contributor
     * mag]. The header is added only when the contributor list is non-empty.
     */
    public final List<ContentDrawerListItem> getSections() {
        ArrayList<ContentDrawerListItem> list = null;
        User user = FlipboardManager.instance.currentUser;
        List<Magazine> magazines;
        if (user != null && user.isLoggedIn()) {
            list = new ArrayList<>();
            magazines = user.getMagazines();
            if (magazines != null && magazines.size() > 0) {
                for (Magazine mag : magazines) {
                    ConfigSection item = new ConfigSection();
                    item.setMagazine(mag);
                    list.add(item);
                }
            }
            List<Magazine> contributorMagazines = FlipboardManager.instance.currentUser.contributorMagazines;
            if (contributorMagazines != null && !contributorMagazines.isEmpty()) {
                String string = FlipboardApplication.instance.getString(R.string.contributor_magazines_title).toUpperCase();
                list.add(new SizedItem(string, null));
                for (Magazine mag : contributorMagazines) {
                    // Contributor entries use the ContributorMagazineItem subclass, but they draw
                    // and click like the user's own magazine rows.
                    ConfigSection item = new ContributorMagazineItem(this);
                    item.setMagazine(mag);
                    list.add(item);
                }
            }
        }
        return list;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContentDrawerListItem item = adapter.getItemAt(position);
        // Only type 4 magazine rows respond; headers are ignored. The hosting activity must be a
        // SectionTabletActivity, or the cast below fails.
        if (item.getType() == 4) {
            ConfigSection config = (ConfigSection) item;
            User user = FlipboardManager.instance.currentUser;
            // An existing user section with the same feed id is reused. Otherwise a new section is
            // built from the config and attached to the user as hidden before it opens.
            Section section =  user.findSectionById(config.feedId);
            if (section == null) {
                section = new Section(config);
                user.addHiddenSection(section);
            }
            ((SectionTabletActivity) getActivity()).openSection(section, SectionType.user_section_list.toString());
        }
    }
}
