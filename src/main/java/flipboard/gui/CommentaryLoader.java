/*
 * Fills a CommentaryList in a fixed order: avatar rows for each "sharedwith" key, then for each
 * "like" key, then the comments and finally the conversation items. Each avatar row gets the list
 * and count stored under its key.
 */
package flipboard.gui;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class CommentaryLoader implements Runnable {
    final Map keysByType;
    final List items;
    final Map countsByKey;
    final List comments;
    final int commentCount;
    final CommentaryList commentaryList;
    final Map listsByKey;

    CommentaryLoader(CommentaryList list, Map map, Map listsByKey, Map countsByKey, List comments, int i, List items) {
        this.commentaryList = list;
        this.keysByType = map;
        this.listsByKey = listsByKey;
        this.countsByKey = countsByKey;
        this.comments = comments;
        this.commentCount = i;
        this.items = items;
    }

    @Override
    public final void run() {
        String[] types = {"sharedwith", "like"};
        // Types run in array order, so shared-with rows come before like rows; a type absent from
        // keysByType is skipped.
        for (int i = 0; i < 2; i++) {
            String type = types[i];
            List keys = (List) this.keysByType.get(type);
            if (keys != null) {
                Iterator j = keys.iterator();
                while (j.hasNext()) {
                    String key = (String) j.next();
                    // The count is null when countsByKey has no entry for this key.
                    CommentaryList.addAvatarRow(this.commentaryList, key, (List) this.listsByKey.get(key), (Integer) this.countsByKey.get(key));
                }
            }
        }
        CommentaryList.addComments(this.commentaryList, this.comments, this.commentCount);
        CommentaryList.addConversations(this.commentaryList, this.items);
    }
}
