package flipboard.model;

import java.util.List;

/**
 * Result metadata carrying a list of commentary items.
 */
public final class CommentaryResult extends Metadata2 {
    public List<CommentaryItem> items;
}
