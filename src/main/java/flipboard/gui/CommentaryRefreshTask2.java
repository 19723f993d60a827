package flipboard.gui;

/**
 * Wraps a refresh of the given list as a Runnable so it can be posted or scheduled.
 */
final class CommentaryRefreshTask2 implements Runnable {
    final CommentaryList commentaryList;
    
    CommentaryRefreshTask2(final CommentaryList commentaryList) {
        this.commentaryList = commentaryList;
    }
    
    @Override
    public final void run() {
        CommentaryList.refreshCommentary(commentaryList);
    }
}
