package flipboard.gui.grid;

/**
 * What a tile of the My Flipboard grid opens.
 */
public enum GridTagType {
    SECTION, MAGAZINE, PROFILE, MORE
}
