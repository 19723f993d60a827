package flipboard.activities;

/**
 * The detail screen for a section or image opened while the screen orientation is locked. It
 * behaves as DetailActivity; only its manifest entry differs, keeping the orientation it was
 * started in.
 */
public class DetailActivityStayOnRotation extends DetailActivity {
}
