/*
 * Search box drawn from three images, left, middle and right, which every constructor inflates
 * into this container; getRealWidth adds up their measured widths once onFinishInflate has found
 * them.
 */
package flipboard.gui.toc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import flipboard.app.R;
import flipboard.gui.FLRelativeLayout;

public class TOCSearchBoxContainer extends FLRelativeLayout {
    ImageView leftImage, middleImage, rightImage;

    public TOCSearchBoxContainer(Context context) {
        this(context, null);
    }

    public TOCSearchBoxContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TOCSearchBoxContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot true, so the layout's views become direct children of this
        // container.
        mInflater.inflate(R.layout.toc_page_search_box, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        middleImage = (ImageView) findViewById(R.id.search_box_middle);
        rightImage = (ImageView) findViewById(R.id.search_box_right);
        leftImage = (ImageView) findViewById(R.id.search_box_left);
    }

    public int getRealWidth() {
        // Requires onFinishInflate to have found all three images and a measure pass to have run;
        // before measurement each width reads as zero.
        return leftImage.getMeasuredWidth() + middleImage.getMeasuredWidth() + rightImage.getMeasuredWidth();
    }
}
