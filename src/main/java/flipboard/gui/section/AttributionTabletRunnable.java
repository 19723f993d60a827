/*
 * Runnable that, when run, has the stored tablet attribution rebuild its subtitle through
 * updateSubtitle; it also keeps the observable model it was created with.
 */
package flipboard.gui.section;

import flipboard.model.CommentaryItem;
import flipboard.model.ObservableModel;

final class AttributionTabletRunnable implements Runnable {
	final ObservableModel model;
	final AttributionTablet tablet;

	AttributionTabletRunnable(AttributionTablet attributionTablet, ObservableModel observableModel) {
		this.tablet = attributionTablet;
		this.model = observableModel;
	}

	@Override
	public final void run() {
		AttributionTablet attribution = this.tablet;
		CommentaryItem commentary = this.model.state;
		attribution.updateSubtitle();
	}
}
