/*
 * Result holding the list of commentary items a response carries.
 */
package flipboard.model;

import java.util.List;

public final class CommentaryResult extends FlapResult {
    public List<CommentaryItem> items;
}
