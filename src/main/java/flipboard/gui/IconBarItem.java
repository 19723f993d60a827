/*
 * Image button in an icon bar that toggles between a selected and an unselected image when
 * clicked, updates the bar's count of selected icons and tells the bar's observer.
 */
package flipboard.gui;

import android.content.Context;
import android.view.View;

public final class IconBarItem extends FLImageView implements View.OnClickListener {
    final IconBar iconBar;
    private final String name;
    private final String selectedImage;
    private final String unselectedImage;

    public IconBarItem(IconBar iconBar, Context context, String name, boolean selected, String selectedImage, String unselectedImage, byte unused) {
        this(iconBar, context, name, selected, selectedImage, unselectedImage);
    }

    private IconBarItem(IconBar iconBar, Context context, String name, boolean selected, String selectedImage, String unselectedImage) {
        super(context);
        this.iconBar = iconBar;
        setOnClickListener(this);
        this.name = name;
        this.selectedImage = selectedImage;
        this.unselectedImage = unselectedImage;
        // The initial state is applied without touching the bar's count or observer.
        setSelected(selected);
    }

    @Override
    public final void setSelected(boolean selected) {
        // reset is called before the image for the new state is set.
        reset();
        setImage(selected ? this.selectedImage : this.unselectedImage);
        super.setSelected(selected);
    }

    @Override
    public final void onClick(View v) {
        boolean selected;
        if (!isSelected()) {
            selected = true;
        } else {
            selected = false;
        }
        // The count changes only when an observer is set, so with no observer the icon still
        // toggles but the count stays as it was. On deselection the updated count is passed to the
        // observer.
        if (this.iconBar.observer != null) {
            if (selected) {
                this.iconBar.numSelectedIcons++;
                this.iconBar.getNumSelectedIcons();
                this.iconBar.observer.onIconSelected(this.name);
            } else {
                this.iconBar.numSelectedIcons--;
                this.iconBar.observer.onIconDeselected(this.name, this.iconBar.getNumSelectedIcons());
            }
        }
        setSelected(selected);
    }
}
