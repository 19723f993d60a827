/*
 * Card that introduces the home feed and is bound like a feed item. After inflation it finds its
 * image and text children. bindItem then fills them with one of two text sets, chosen by a stored
 * preference flag, plus a fixed background image and label. It carries no feed item of its own.
 */
package flipboard.gui.hints;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLRelativeLayout;
import flipboard.gui.FLTextView;
import flipboard.gui.item.ItemBinder;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

public class FeedFirstGuideView extends FLRelativeLayout implements ItemBinder {
    /**
     * Assigned in the three-argument constructor; bindItem reads every string through it.
     */
    private Context context;
    FLImageView imageView;
    FLTextView headlineText;
    FLTextView bodyText;
    FLTextView flipText;
    FLTextView titleText;

    public FeedFirstGuideView(Context context) {
        super(context);
    }

    public FeedFirstGuideView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FeedFirstGuideView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        // Children are looked up here, so bindItem can only run after inflation has finished.
        this.imageView = (FLImageView) findViewById(R.id.feed_first_guide_image);
        this.titleText = (FLTextView) findViewById(R.id.feed_first_guide_title_text);
        this.headlineText = (FLTextView) findViewById(R.id.feed_first_guide_headline_text);
        this.bodyText = (FLTextView) findViewById(R.id.feed_first_guide_body_text);
        this.flipText = (FLTextView) findViewById(R.id.feed_first_guide_flip_text);
    }

    @Override
    public final void bindItem(Section section, FeedItem feedItem) {
        String string;
        String body;
        // The flag defaults to false, so when no value is stored the second text set, with a
        // title, is shown.
        if (FlipboardManager.instance.preferences.getBoolean("feed_first_guide_new_user_key", false)) {
            string = this.context.getString(R.string.guide_homefeed_intro_n_headline);
            body = this.context.getString(R.string.guide_homefeed_intro_n_body);
            // In this branch the title text is never set, and the divider is hidden.
            findViewById(R.id.feed_first_guide_divider).setVisibility(View.GONE);
        } else {
            String title = this.context.getString(R.string.guide_homefeed_intro_e_title);
            string = this.context.getString(R.string.guide_homefeed_intro_e_headline);
            body = this.context.getString(R.string.guide_homefeed_intro_e_title_body);
            this.titleText.setText(title);
        }
        // Turns off the image view's loading view before the fixed background image is requested.
        this.imageView.setDisableLoadingView(true);
        this.imageView.setImage("https://cdn.app.example/assets/feed_first_guide_background.jpg");
        this.headlineText.setText(string);
        this.bodyText.setText(body);
        this.flipText.setText("FLIP");
    }

    @Override
    public FeedItem getItem() {
        // No feed item backs this card, so callers always get null.
        return null;
    }
}
