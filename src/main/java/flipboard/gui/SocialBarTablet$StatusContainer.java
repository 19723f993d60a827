package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import flipboard.app.R;

public class SocialBarTablet$StatusContainer extends LinearLayout {
    private View originalStatusContainer;
    private View fadingSeparator;
    private View attributionFlipped;
    private View actionBarView;
    private View backButton;
    
    public SocialBarTablet$StatusContainer(final Context context) {
        super(context);
    }
    
    public SocialBarTablet$StatusContainer(final Context context, final AttributeSet set) {
        super(context, set);
    }
    
    /**
     * Measures normally first so the siblings have widths. The original container is then measured
     * again to fill what remains exactly.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int size = MeasureSpec.getSize(widthMeasureSpec);
        originalStatusContainer = this.findViewById(R.id.status_container_original);
        fadingSeparator = this.findViewById(R.id.fading_seperator);
        attributionFlipped = this.findViewById(R.id.attribution_flipped);
        actionBarView = this.findViewById(R.id.action_bar);
        backButton = this.findViewById(R.id.back_to_flipboard_button);
        int availableWidth = size;
        if (backButton.getVisibility() == VISIBLE) {
            // Removes the back button and the padding on both of its sides.
            availableWidth = (int)(availableWidth - backButton.getMeasuredWidth() - 2.0f * this.getResources().getDimension(R.dimen.socialbar_padding));
        }
        int left = availableWidth - attributionFlipped.getMeasuredWidth() - fadingSeparator.getMeasuredWidth() - actionBarView.getMeasuredWidth();
        if (left < 0) {
            // A bar that takes the whole row (a phone's) gives up the width the others need.
            actionBarView.measure(MeasureSpec.makeMeasureSpec(actionBarView.getMeasuredWidth() + left, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
        // Example: 1000 − 100 − 2×8 = 884, then minus siblings of 200, 2 and 150 leaves 532.
        originalStatusContainer.measure(MeasureSpec.makeMeasureSpec(availableWidth - attributionFlipped.getMeasuredWidth() - fadingSeparator.getMeasuredWidth() - actionBarView.getMeasuredWidth(), MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
