/*
 * A cover-story variant of the section preview that adds a logo, a handle, a cover-story label and
 * a provenance line. These views fade opposite the section title. Its fadeIn and fadeOut first run
 * the base class fades, then hide the cover-story views while showing the title, or the reverse.
 */
package flipboard.samsung.spen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import flipboard.app.R;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLStaticTextView;

public class TOCSectionPreviewCoverStory extends TOCSectionPreview {

    ImageView logoImage, handleImage;
    FLLabelTextView coverStoryText;
    /**
     * These are found by the same ids the base class uses, so they refer to the same views as its
     * title and its private provenance field.
     */
    FLStaticTextView provenanceText, sectionTitle;

    public TOCSectionPreviewCoverStory(Context context) {
        super(context);
    }

    // Used by layout inflation
    public TOCSectionPreviewCoverStory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TOCSectionPreviewCoverStory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        logoImage = (ImageView)findViewById(R.id.coverLogo);
        handleImage = (ImageView)findViewById(R.id.handle);
        coverStoryText = (FLLabelTextView) findViewById(R.id.coverStoryText);
        provenanceText = (FLStaticTextView) findViewById(R.id.coverStoryProvenance);
        sectionTitle = (FLStaticTextView) findViewById(R.id.section_title);

    }

    @Override
    public final void fadeIn(int duration) {
        super.fadeIn(duration);

        fadeInView(sectionTitle, duration);

        fadeOutView(logoImage, duration);
        fadeOutView(handleImage, duration);
        fadeOutView(coverStoryText, duration);
        // The base class may already have started a half-duration fade on this same view. This
        // call replaces it with a full-duration fade.
        fadeOutView(provenanceText, duration);
    }

    @Override
    public final void fadeOut(int duration) {
        super.fadeOut(duration);
        // Runs after the base fadeOut, so the title ends faded out while the base class fades the
        // item list and gradient.
        fadeOutView(sectionTitle, duration);

        fadeInView(logoImage, duration);
        fadeInView(handleImage, duration);

        fadeInView(coverStoryText, duration);
        fadeInView(provenanceText, duration);
    }
}
