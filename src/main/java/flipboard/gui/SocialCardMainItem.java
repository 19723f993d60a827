/*
 * A card row view that inflates its own layout into itself when constructed. onFinishInflate looks
 * up the image and two text views and installs a status click listener on the whole view. account
 * and status are public fields left for callers to set.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.service.Section;

public class SocialCardMainItem extends FLRelativeLayout {
    public FLImageView itemImage;

    public FLStaticTextView topText;

    public FLLabelTextView bottomText;

    public Section account;
    
    public FeedItem status;

    public SocialCardMainItem(Context context) {
        // Both shorter constructors delegate to the three-argument one, so the layout is inflated
        // however the view is created.
        this(context, null);
    }

    public SocialCardMainItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialCardMainItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the inflated children its own, so findViewById on it finds
        // them.
        inflater.inflate(R.layout.social_card_main_item, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        itemImage = (FLImageView)findViewById(R.id.item_image);
        topText = (FLStaticTextView)findViewById(R.id.toptext);
        bottomText = (FLLabelTextView)findViewById(R.id.bottomtext);
        setOnClickListener(new SocialCardStatusClickListener(this));
    }
}
