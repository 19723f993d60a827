/*
 * Shows the user's sections as an editable list in the drawer. Tapping a row opens that section in
 * the SectionTabletActivity host, a long press toggles edit mode, and dragging reorders the user's
 * sections. The fragment also observes the current user and posts a TocRefreshRunnable to the main
 * thread on each SECTIONS_CHANGED event.
 */
package flipboard.gui.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import flipboard.activities.ConditionCheck;
import flipboard.activities.SectionTabletActivity;
import flipboard.app.R;
import flipboard.gui.EditableListView;
import flipboard.model.SectionType;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.ServiceEvent;
import flipboard.service.User;
import flipboard.util.Observer;

public final class UserSectionsFragment extends Fragment implements AdapterView.OnItemClickListener,
        Observer {
    TocAdapter adapter;
    EditableListView listView;
    View.OnClickListener clickListener = new DeleteSectionClickListener(this);
    /**
     * Back-key check that TocPagerAdapter adds to the drawer layout's backHandlers.
     */
    ConditionCheck dataChangeListener = new EditModeBackHandler(this);

    @Override
    public final void onChanged(Object object, Object event, Object arg) {
        ServiceEvent type = (ServiceEvent) event;
        if (type == ServiceEvent.SECTIONS_CHANGED) {
            // The refresh is posted to the main thread instead of running inside the observer
            // call.
            FlipboardManager.instance.postToMainThread(new TocRefreshRunnable(this));
        }
    }

    public UserSectionsFragment() {
        // The observer is added only when a current user exists and is ready. Otherwise this
        // fragment receives no section updates.
        User currentUser = FlipboardManager.instance.currentUser;
        if (currentUser != null) {
            if (currentUser.isReady()) {
                currentUser.addObserver(this);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (EditableListView) View.inflate(inflater.getContext(), R.layout.left_drawer_listview, null);
        adapter = new TocAdapter(this, (byte) 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(new EditModeLongClickListener(this));
        listView.setDragListener(new DragReorderListener(this));
        listView.dragGravity = Gravity.TOP | Gravity.LEFT;
        return listView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The adapter is dropped with the view, and onCreateView builds a fresh one next time.
        adapter = null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The observer is removed when the fragment itself is destroyed, matching its registration
        // in the constructor rather than in onCreateView.
        FlipboardManager.instance.currentUser.removeObserver(this);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The section comes from TocAdapter's static getSectionAt by position. The host activity
        // must be a SectionTabletActivity, or the cast fails.
        Section section = TocAdapter.getSectionAt(position);
        ((SectionTabletActivity) getActivity()).openSection(section, SectionType.user_section_list.toString());
    }
}
