/*
 * Reloads a user's sections for a `SectionsRefreshRunnable`, starting at the runnable's offset.
 * Rows are split the same way as in `LoadSectionsTask`, but without the refresh-age check. It then
 * sorts the sections, moves the cover stories section to the front and renumbers positions. When
 * any disabled sections were collected, it deletes them and starts a sync. Finally it notifies
 * `SECTIONS_CHANGED`.
 */
package flipboard.service;

import java.util.Iterator;

final class SectionsLoadTask extends DatabaseHandler {
    SectionsLoadTask(SectionsRefreshRunnable sectionsrefreshrunnable) {
        parent = sectionsrefreshrunnable;
    }

    @Override
    public final void createTables() {
        // The row limit is fixed at 999999; the offset comes from the runnable.
        rawQuery("SELECT descriptor,sectionId,title,service,image,tocItem,id,pos,remoteId,private,unreadRemoteId,metaData FROM sections WHERE uid = ? LIMIT ? OFFSET ?", parent.user.uid, "999999", String.valueOf(parent.offset));
        while(cursor.moveToNext()) {
            Section section = new Section(this);
            if(section.isCoverStories()) {
                if(parent.user.coverStoriesSection != null)
                    continue;
                parent.user.coverStoriesSection = section;
            } else
            if(!section.state.enabled && section.meta.visible && !parent.user.isHiddenSection(section.meta.accountName)) {
                parent.sections.add(section);
                continue;
            }
            parent.user.sections.add(section);
            section.pendingRefresh = parent.fromCache;
            section.addObserver(parent.user.sectionObserver);
        }
        parent.user.sortSections();
        // the cover stories section always comes first
        if(parent.user.coverStoriesSection.position != 0) {
            parent.user.sections.remove(parent.user.coverStoriesSection);
            parent.user.sections.add(0, parent.user.coverStoriesSection);
            // Renumbers positions by list index. Example: cover stories at position 3 of 5 moves
            // to the front, and the positions become 0 through 4.
            Iterator<Section> iterator = parent.user.sections.iterator();
            int i = 0;
            while(iterator.hasNext())  {
                iterator.next().position = i;
                i++;
            }
        }
        if(parent.sections.size() > 0) {
            // Collected sections are deleted from the database before the user state is synced.
            parent.session.runInTransaction("sections", false, new DeleteSectionsTask(this));
            parent.user.syncUserState(null);
        }
        parent.user.notifyObservers(ServiceEvent.SECTIONS_CHANGED, parent.user);
    }

    final SectionsRefreshRunnable parent;
}
