package flipboard.activities;

/**
 * The detail screen the section screens open for items whose orientation is not free to follow
 * the item (no source URL or no orientation lock). It behaves as DetailActivity; only its
 * manifest entry differs: it handles rotation itself (configChanges), so the screen stays as it
 * is instead of being recreated when the device turns.
 */
public class DetailActivityStayOnRotation extends DetailActivity {
}
