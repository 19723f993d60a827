/*
 * Observer attached to a Section while that section updates for a SectionPageView. On END_UPDATE
 * it detaches itself and reports completion to the page. If the section has the page's remote id
 * and a changed title, it also sets that title on the main thread through SetTextRunnable.
 */
package flipboard.gui.section;

import flipboard.gui.FLTextViewInterface;
import flipboard.service.Section;
import flipboard.service.SectionEvent;
import flipboard.util.Observer;

final class FollowStateListener implements Observer {
    final SectionPageView spv;
    final FLTextViewInterface tv;

    FollowStateListener(SectionPageView s, FLTextViewInterface titleView) {
        spv = s;
        tv = titleView;
    }

    @Override
    public final void onChanged(Object instance, Object message, Object arg) {
        Section section = (Section) instance;
        SectionEvent event = (SectionEvent) message;
        boolean isEndEvent = event == SectionEvent.END_UPDATE;
        boolean isRightSection = section.meta.remoteId != null && section.meta.remoteId.equals(spv.section.meta.remoteId);
        String title = section.getTitle();
        boolean shouldSetTitle = title != null && !title.equals(tv.getText());
        if (isEndEvent) {
            // Detaching here makes it act on a single END_UPDATE. Other events are ignored and
            // leave it attached.
            section.removeObserver(this);
            SectionPageView.onSectionUpdateCompleted(spv);
            if (isRightSection && shouldSetTitle) {
                spv.flipboardManager.postToMainThread(new SetTextRunnable(this, title));
            }
        }
    }
}
