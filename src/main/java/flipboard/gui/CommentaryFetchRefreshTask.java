/*
 * Runnable that, when run, calls the static CommentaryList.refreshCommentary on the list given at
 * construction.
 */
package flipboard.gui;

final class CommentaryFetchRefreshTask implements Runnable {
    final CommentaryList commentaryList;
    
    CommentaryFetchRefreshTask(final CommentaryList commentaryList) {
        this.commentaryList = commentaryList;
    }
    
    @Override
    public final void run() {
        CommentaryList.refreshCommentary(commentaryList);
    }
}
