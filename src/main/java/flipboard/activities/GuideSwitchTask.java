/*
 * Delayed task, posted on a featured guide click, that applies the chosen edition's language and
 * locale through the activity's manager.
 */
package flipboard.activities;

final class GuideSwitchTask implements Runnable {
	final GuideListAdapter adapter;
	final GuideItem item;

	GuideSwitchTask(GuideListAdapter adapter, GuideItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void run() {
		this.adapter.activity.manager.setLocale(this.item.edition.language, this.item.edition.locale);
	}
}
