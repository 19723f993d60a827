/*
 * Orders Comment objects by dateCreated, with the direction set by the section service's
 * newestCommentsFirst setting.
 */
package flipboard.gui;

import java.util.Comparator;

import flipboard.model.Comment;

final class CommentaryOrderComparator implements Comparator
{
    final CommentaryList commentaryList;
    
    CommentaryOrderComparator(CommentaryList commentaryList) {
        this.commentaryList = commentaryList;
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        final Comment comment = (Comment)o;
        final Comment comment2 = (Comment)o2;
        // Only the sign of this long difference is returned, so a wide gap never overflows the int
        // result; e.g. 500 minus 200 gives 1.
        final long n = comment.dateCreated - comment2.dateCreated;
        int sign;
        if (n > 0L) {
            sign = 1;
        }
        else if (n == 0L) {
            sign = 0;
        }
        else {
            sign = -1;
        }
        // Oldest first, reversed when the list shows the newest first
        return sign * (flipboard.service.FlipboardManager.instance.getServiceConfig(this.commentaryList.section.meta.service).newestCommentsFirst ? -1 : 1);
    }
}
