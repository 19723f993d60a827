/*
 * Applies new sidebar data: it refreshes every page's drop arrow, then rebuilds the fragment's
 * list of sidebar groups that no page covers yet. Nothing happens while the fragment has no flip
 * view.
 */
package flipboard.gui.section;

import flipboard.gui.flip.FlipTransitionViews;
import flipboard.gui.flip.FlipViewEvent;
import flipboard.model.SidebarGroup;

final class SidebarDataTask implements Runnable {
    final SectionUpdateListener listener;

    SidebarDataTask(SectionUpdateListener sectionUpdateListener) {
        listener = sectionUpdateListener;
    }

    @Override
    public final void run() {
        FlipTransitionViews flipper = listener.fragment.getFlipView();
        if (flipper != null) {
            for (FlipViewEvent event : flipper.getFlippableViews()) {
                ((SectionPageView) event.getChild()).updateDropArrow();
            }
            listener.fragment.sidebarGroups.clear();
            // A state group is kept only if no page group's sidebar group contains it. With state
            // groups A and B and a page group containing A, only B is kept.
            for (SidebarGroup sidebarGroup : listener.fragment.section.state.sidebarGroups) {
                boolean sidebarGroupExists = false;
                for (int i = 0; i < listener.fragment.groups.size() && !sidebarGroupExists; i++) {
                    Group group = listener.fragment.groups.get(i);
                    if (group.sidebarGroup != null && group.sidebarGroup.containsGroup(sidebarGroup)) {
                        sidebarGroupExists = true;
                    }
                }
                if (!sidebarGroupExists) {
                    listener.fragment.sidebarGroups.add(sidebarGroup);
                }
            }
            SectionFragment.hasDuplicateSidebarGroups(listener.fragment, listener.fragment.sidebarGroups, "pageboxGrid");
        }
    }
}
