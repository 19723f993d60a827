/*
 * Runnable that defers a commentary refresh by calling the list's static refresh on the list it
 * was built with.
 */
package flipboard.gui;

final class CommentaryRefreshTask implements Runnable {
    final CommentaryList commentaryList;

    CommentaryRefreshTask(CommentaryList commentaryList) {
        this.commentaryList = commentaryList;
    }

    @Override
    public final void run() {
        CommentaryList.refreshCommentary(this.commentaryList);
    }
}
