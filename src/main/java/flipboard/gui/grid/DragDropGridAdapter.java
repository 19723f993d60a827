/*
 * Describes what a drag-and-drop grid needs from its data: page, row and column counts, the
 * section and view at an index, how to bind a view, and how to apply moves, additions and
 * removals.
 */
package flipboard.gui.grid;

import android.view.View;

import flipboard.model.ImageSource;
import flipboard.service.ResultCallback;
import flipboard.service.Section;

import java.util.LinkedHashMap;

public interface DragDropGridAdapter {
    /**
     * The returned callback receives an ordered map of image sources keyed by string.
     */
    ResultCallback<LinkedHashMap<String, ImageSource>> bindItem(View view, Section section);

    int getColumnCount(int i);

    Section getItemAt(int i, int index);

    View getItemView(int i, int index);

    int getPageCount();

    int getRowCount();

    void moveItem(int i, int draggedIndex, int targetIndex);

    void addItemAt(int i, int index);

    void removeItemAt(int i, int index);
}
