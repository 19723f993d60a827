/*
 * Fixes ResultCallback's result type to CommentaryResult, the type CommentaryRequest delivers.
 */
package flipboard.service;

import flipboard.model.CommentaryResult;

public interface CommentaryCallback extends ResultCallback<CommentaryResult> {}
