package flipboard.gui.toc;

/**
 * Modes of a TOC tile: shown normally, or editable (with its delete badge).
 */
enum TileMode {
    normal,
    editing
}
