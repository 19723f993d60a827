/*
 * Grid tile holding a title, a message and an image, sized in onMeasure from the width it is
 * offered. Ordinary tiles are aspectRatio times as tall as they are wide, which is square by
 * default. Wide tiles span two widths plus the spacing between them.
 */
package flipboard.gui.personal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLStaticTextView;

public class TocGridTile extends FrameLayout {

    public FLStaticTextView messageView;
    public FLImageView imageView;
    public FLStaticTextView titleView;
    public boolean wide;
    private int spacing;
    private float aspectRatio = 1f;

    public TocGridTile(Context context) {
        super(context);
    }

    public TocGridTile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TocGridTile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views and spacing are only set here, so a tile must be inflated from a layout
        // containing these ids before it is used.
        titleView = (FLStaticTextView) findViewById(R.id.left_drawer_toc_grid_tile_title);
        imageView = (FLImageView) findViewById(R.id.left_drawer_toc_grid_tile_image);
        messageView = (FLStaticTextView) findViewById(R.id.left_drawer_toc_grid_tile_message);
        spacing = getContext().getResources().getDimensionPixelSize(R.dimen.dynamic_grid_view_tile_spacing);
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A wide tile offered a width of 200 with spacing 8 is measured 408 wide and 300 tall (the
        // width plus half of it). Both dimensions keep the width's measure mode.
        if (wide) {
            int likeHeight = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec)
                    + MeasureSpec.getSize(widthMeasureSpec) / 2,
                    MeasureSpec.getMode(widthMeasureSpec));
            super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * 2
                    + spacing,
                    MeasureSpec.getMode(widthMeasureSpec)), likeHeight);
        } else {
            // The height is forced exactly; for example, a width of 200 with aspectRatio 1.5 gives
            // a height of 300.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)
                    (MeasureSpec.getSize(widthMeasureSpec) * aspectRatio), MeasureSpec.EXACTLY));
        }
    }
}
