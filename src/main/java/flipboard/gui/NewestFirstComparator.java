/*
 * Sorts FeedItem objects by timestamp, newest first; the held CommentaryList is not used when
 * comparing.
 */
package flipboard.gui;

import java.util.Comparator;

import flipboard.model.FeedItem;

final class NewestFirstComparator implements Comparator
{
    final CommentaryList commentaryList;
    
    NewestFirstComparator(CommentaryList commentaryList) {
        this.commentaryList = commentaryList;
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        final FeedItem feedItem2 = (FeedItem)o;
        final FeedItem feedItem3 = (FeedItem)o2;
        final long n = feedItem2.timestamp - feedItem3.timestamp;
        int sign;
        // A positive difference means the first item is newer, so it sorts earlier; e.g.
        // timestamps 300 and 100 give -1.
        if (n > 0L) {
            sign = -1;
        }
        else if (n == 0L) {
            sign = 0;
        }
        else {
            sign = 1;
        }
        return sign;
    }
}
