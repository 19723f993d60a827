/*
 * Reads every section row stored for a user and sends each to its place. The first cover stories
 * row becomes `user.coverStoriesSection`. Disabled but visible sections whose account is not
 * hidden go to the caller's list. Sections needing a refresh are kept as pending or deleted,
 * depending on age, and the rest join `user.sections`.
 */
package flipboard.service;

import java.util.List;

final class LoadSectionsTask extends DatabaseHandler {
    LoadSectionsTask(User user, List list, boolean flag) {
        this.user = user;
        // `Integer.MAX_VALUE` as the `LIMIT` value means the query does not cut off any rows.
        limit = Integer.MAX_VALUE;
        sections = list;
        fromCache = flag;
    }

    @Override
    public final void createTables() {
        rawQuery("SELECT descriptor,sectionId,title,service,image,tocItem,id,pos,remoteId,private,unreadRemoteId,metaData FROM sections WHERE uid = ? LIMIT ? OFFSET 0", user.uid, String.valueOf(limit));
        while(cursor.moveToNext()) {
            Section section = new Section(this);
            if(section.isCoverStories()) {
                // A second cover stories row is skipped entirely and gets no observer.
                if(user.coverStoriesSection != null)
                    continue;
                user.coverStoriesSection = section;
            } else
            if(!section.state.enabled && section.meta.visible && !user.isHiddenSection(section.meta.accountName)) {
                // These sections leave the loop early, so they get neither the `pendingRefresh`
                // flag nor the section observer.
                sections.add(section);
                continue;
            }
            if(section.meta.needsRefresh) {
                // sections refreshed within the last week are kept as stale, older ones are deleted
                if(System.currentTimeMillis() - section.meta.lastFetched < 604800000L)
                    user.pendingSections.add(section);
                else {
                    FlipboardManager.instance.runInTransaction("sections", true, new DeleteSectionTask(this, section));
                }
            } else {
                user.sections.add(section);
            }
            // Reached by the kept cover stories section as well as by refreshed, pending and plain
            // sections.
            section.pendingRefresh = fromCache;
            section.addObserver(user.sectionObserver);
        }
    }

    final User user;
    final int limit;
    final List sections;
    final boolean fromCache;
}
