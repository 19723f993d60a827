/*
 * Fixed page layouts, each built from one to four cells given as four fractions of the page.
 */
package flipboard.gui;

enum PageLayoutType {
    SINGLE(new float[]{0.0f, 0.0f, 1.0f, 1.0f}),
    DOUBLE_PORT(new float[]{0.0f, 0.0f, 0.5f, 1.0f}, new float[]{0.5f, 0.0f, 0.5f, 1.0f}),
    DOUBLE_LAND(new float[]{0.0f, 0.0f, 1.0f, 0.5f}, new float[]{0.0f, 0.5f, 1.0f, 0.5f}),
    TRIPLE_ONE_PORT_TWO_LAND(new float[]{0.0f, 0.0f, 0.5f, 1.0f}, new float[]{0.5f, 0.0f, 0.5f, 0.5f}, new float[]{0.5f, 0.5f, 0.5f, 0.5f}),
    TRIPLE_ONE_LAND_TWO_PORT(new float[]{0.0f, 0.0f, 1.0f, 0.5f}, new float[]{0.0f, 0.5f, 0.5f, 0.5f}, new float[]{0.5f, 0.5f, 0.5f, 0.5f}),
    QUAD(new float[]{0.0f, 0.0f, 0.5f, 0.5f}, new float[]{0.5f, 0.0f, 0.5f, 0.5f}, new float[]{0.0f, 0.5f, 0.5f, 0.5f}, new float[]{0.5f, 0.5f, 0.5f, 0.5f});

    final int regionCount;
    final ImageCell[] regions;

    /**
     * Each varargs array becomes one ImageCell, so regionCount equals the number of arrays. The
     * values read as left, top, width and height: DOUBLE_PORT's second cell {0.5, 0, 0.5, 1} is
     * the right half, and QUAD splits the page into four 0.5 by 0.5 quadrants.
     */
    private PageLayoutType(float[]... bounds) {
        this.regionCount = bounds.length;
        this.regions = new ImageCell[this.regionCount];
        for (int i = 0; i < this.regionCount; i++) {
            float[] cellBounds = bounds[i];
            this.regions[i] = new ImageCell(cellBounds[0], cellBounds[1], cellBounds[2], cellBounds[3], (byte) 0);
        }
    }

}
