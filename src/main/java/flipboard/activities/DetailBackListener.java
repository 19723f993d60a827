/*
 * Holds the detail activity as a com.a.a.b; it declares only that field and a constructor.
 */
package flipboard.activities;

final class DetailBackListener implements com.a.a.b {
	final DetailActivity activity;
	
	DetailBackListener(DetailActivity activity) {
		this.activity = activity;
	}
}
