/*
 * A page view shown in place of section content. It passes its parent a placeholder group built
 * from the first registered layout and an empty FeedItem, paints a light background and adds a
 * NoContentView as its only item view. setSection forwards the section to that view, and
 * setNoContent turns the view's loading indicator off on the main thread.
 */
package flipboard.gui.section;

import android.content.Context;
import android.view.View;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.NoContentView;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A {@link flipboard.gui.section.SectionPageView} that is used to show when no content is available in a
 * {@link flipboard.service.Section}.
 */
public final class NoContentSectionView extends SectionPageView {

	public final void setNoContent() {
        // The view is changed by HideLoadingRunnable through runOnMainThread, not directly on the
        // calling thread.
        FlipboardManager.instance.runOnMainThread(new HideLoadingRunnable(this));
	}

    //
	// no content view
	//

	public NoContentSectionView(Context context, boolean preferCompositeImage) {
		super(context, new Group(null, FlipboardApplication.instance.layouts.get(0), new FeedItem(), false), preferCompositeImage);
		setBackgroundColor(getResources().getColor(R.color.background_light));
		noContentView = (NoContentView) View.inflate(context, R.layout.no_content, null);
		addItemView(noContentView);
		loading = new AtomicBoolean();
	}
	
	private AtomicBoolean loading;

	NoContentView noContentView;

	@Override
	final void setSection(Section section) {
		super.setSection(section);
		// Passes this.section as it stands after super.setSection, so the call order matters.
		noContentView.setSection(this.section);
	}
}
