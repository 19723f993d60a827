package flipboard.gui;

/**
 * One image region of a PageLayoutType, in fractions of the group's width and height.
 */
final class ImageCell {
    final float left;
    final float top;
    final float width;
    final float height;

    ImageCell(float left, float top, float width, float height, byte unused) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
