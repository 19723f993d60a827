/*
 * A rounded attribution button that pairs an icon with a count label. The icon and label views are
 * looked up once inflation finishes, setNumber stores the count and shows or hides the label, and
 * applyStyle picks the icon, the label color and the background from the button kind, the fill and
 * the inversion. The comment icon depends on the stored count, so setNumber must run before
 * applyStyle for that icon to reflect it.
 */
package flipboard.gui.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import flipboard.app.R;
import flipboard.gui.FLLabelTextView;
import flipboard.model.SocialAccount;
import flipboard.util.AndroidUtil;

/**
 * One of the buttons in the attribution.
 */
public class AttributionButtonWithText extends LinearLayout {
    public ImageView icon;
    public FLLabelTextView label;
    /**
     * Last count given to setNumber; applyStyle reads it so the comment icon can differ once there
     * is at least one comment.
     */
    private int number;

    public AttributionButtonWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        icon = (ImageView) findViewById(R.id.image);
        label = (FLLabelTextView) findViewById(R.id.text);
    }

    public final void applyStyle(SocialAccount config, int type, boolean filledIcon, boolean inverted) {
        int background;

        // type is 1-based: it indexes ListStateMapping.values at type - 1, and the value found
        // there selects the icon getter; mapped values other than 1 to 5 leave the icon unchanged.
        switch (ListStateMapping.values[type - 1]) {
            case 1:
                icon.setImageResource(AndroidUtil.getLikeIconResource(config, inverted));
                break;
            case 2:
                icon.setImageResource(AndroidUtil.getCommentIconResource(config, inverted, filledIcon, number > 0));
                break;
            case 3:
                icon.setImageResource(AndroidUtil.getFollowIconResource(config, inverted));
                break;
            case 4:
                icon.setImageResource(AndroidUtil.getFlipIconResource(inverted));
                break;
            case 5:
                icon.setImageResource(AndroidUtil.getAuthorIconResource(inverted));
                break;
            default:
                break;
        }

        if (filledIcon || inverted) {
            label.setTextColor(getResources().getColor(R.color.white));
        } else {
            label.setTextColor(getResources().getColor(R.color.grey_text_attribution));
        }

        if (filledIcon) {
            background = inverted ? R.drawable.paperbutton_mini_light_active_button : R.drawable.paperbutton_mini_default_active_button;
        } else {
            background = inverted ? R.drawable.paperbutton_mini_light_button : R.drawable.paperbutton_mini_default_button;
        }

        setBackgroundResource(background);
    }

    public void setNumber(int number) {
        this.number = number;
        // Zero or negative counts hide the label, so the button shows its icon alone.
        if (number > 0) {
            label.setVisibility(View.VISIBLE);
            label.setText(String.valueOf(number));
        } else {
            label.setVisibility(View.GONE);
        }
    }
}
