/*
 * Fills a table-of-contents tile for one magazine: the thumbnail image, the title, an optional
 * byline and a status indicator, plus a checkmark that tracks selection. setMagazine tags the view
 * with the magazine and chooses between a private indicator and a multi-contributor indicator.
 * setImage falls back to a placeholder or clears the image when no picture is given.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import flipboard.app.R;
import flipboard.model.Magazine;
import flipboard.model.Picture;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.StringUtil;

/*
 * View for showing thumbnails of TOC magazines
 */
public class MagazineThumbView extends FLRelativeLayout {

    private boolean selected;

    public MagazineThumbView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public MagazineThumbView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MagazineThumbView(Context context) {
        super(context);
    }

    @Override
    public void setSelected(boolean selected) {
        // Changes the checkmark only on a real change; layouts without a checkmark view are
        // allowed.
        if (this.selected != selected) {
            this.selected = selected;
            View checkMark = findViewById(R.id.checkmark);
            if (checkMark != null) {
                AndroidUtil.setVisibility(checkMark, selected ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void setAuthor(String author) {
        // A null author leaves the subtitle in whatever state it already has.
        if (author != null) {
            FLTextViewInterface subtitle = (FLTextViewInterface)findViewById(R.id.subtitle);
            AndroidUtil.setVisibility(subtitle, View.VISIBLE);
            subtitle.setText(StringUtil.format(getResources().getString(R.string.toc_magazine_byline), author));
        }
    }

    public void setMagazine(Magazine magazine) {
        setTag(magazine);

        /* Display lock or multi-person icon if necessary.  */
        final String currentUserId = FlipboardManager.instance.currentUser.uid;
        // A case-insensitive "private" shows the indicator with its layout image plus the
        // visibility label. Otherwise, settings owned by another user swap in the
        // multi-contributor icon. The second check needs a non-null settings.userId.
        if (magazine.privacy != null && magazine.privacy.equalsIgnoreCase("private")) {
            ((ImageView) findViewById(R.id.indicator)).setVisibility(View.VISIBLE);
            ((FLLabelTextView) findViewById(R.id.visibility)).setVisibility(View.VISIBLE);
        } else if (magazine.settings != null && !magazine.settings.userId.equals(currentUserId)) {
            ImageView indicator = (ImageView)findViewById(R.id.indicator);
            indicator.setImageResource(R.drawable.icon_multi_contributor);
            indicator.setVisibility(View.VISIBLE);
        }

        FLImageView thumb = (FLImageView) findViewById(R.id.thumb);
        if (thumb != null) {
            // For dummy magazines, the version field is used as a drawable resource id for the
            // thumb background.
            if (magazine.isDummyMagazine) {
                thumb.setBackgroundResource(magazine.version);
            } else {
                thumb.setImage(magazine.findImage());
            }
        }
        ((FLTextViewInterface)findViewById(R.id.title)).setText(magazine.title);
    }

    public void setTitle(String title) {
        ((FLTextViewInterface)findViewById(R.id.title)).setText(title);
    }

    /**
     * Defaults to noAnimation = true, so a null image shows the placeholder.
     */
    public void setImage(Picture image) {
        setImage(image, true);
    }

    public final void setImage(Picture image, boolean noAnimation) {
        FLImageView imageView = (FLImageView) findViewById(R.id.thumb);
        View gradient = findViewById(R.id.gradient);
        // Non-null image: shown with the gradient. Null with noAnimation: the placeholder drawable
        // is shown and the gradient hidden. Null without it: the image and placeholder are cleared
        // and the gradient stays visible.
        if (image != null) {
            imageView.setImage(image);
            gradient.setVisibility(View.VISIBLE);
        } else {
            if (noAnimation) {
                imageView.setPlaceholder(getResources().getDrawable(R.drawable.magazine_placeholder));
                gradient.setVisibility(View.GONE);
            } else {
                imageView.setImage(image);
                imageView.setPlaceholder(null);
                gradient.setVisibility(View.VISIBLE);
            }
        }
    }
}
