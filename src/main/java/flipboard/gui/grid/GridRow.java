/*
 * Holds the sections shown in one row of the grid.
 */
package flipboard.gui.grid;

import flipboard.service.Section;

import java.util.List;

public final class GridRow {
    public List<Section> items;
}
