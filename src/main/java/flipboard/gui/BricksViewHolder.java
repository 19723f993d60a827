/*
 * Holder for the views of one drawer row of up to three bricks, each with an image, a title, an
 * author and a gradient, plus the row's subhead and its divider.
 */
package flipboard.gui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Views of a row of up to three section bricks in ContentDrawerAdapter.
 */
final class BricksViewHolder {
    LinearLayout imageContainer;
    FLImageView firstImage;
    FLImageView secondImage;
    FLImageView thirdImage;
    FLStaticTextView firstTitle;
    FLStaticTextView secondTitle;
    FLStaticTextView thirdTitle;
    FLStaticTextView firstAuthor;
    FLStaticTextView secondAuthor;
    FLStaticTextView thirdAuthor;
    RelativeLayout secondTile;
    RelativeLayout thirdTile;
    View firstGradient;
    View secondGradient;
    View thirdGradient;
    FLLabelTextView subhead;
    View subheadDivider;
}
