/*
 * Receives the outcome of a share request and moves it to the main thread. Success passes the
 * "result" string and the "meta" object to ShareSuccessTask, and failure goes to ShareErrorTask.
 */
package flipboard.gui.section;

import flipboard.gui.dialog.DismissButtonDialogFragment;
import flipboard.json.JsonObject;
import flipboard.service.Callback;

public final class ShareResultCallback implements Callback {
    final SectionFragment fragment;
    final DismissButtonDialogFragment dialog;
    final boolean useSectionShare;

    public ShareResultCallback(SectionFragment sectionFragment, DismissButtonDialogFragment dismissButtonDialogFragment, boolean useSectionShare) {
        fragment = sectionFragment;
        dialog = dismissButtonDialogFragment;
        this.useSectionShare = useSectionShare;
    }

    @Override
    public final void onResult(JsonObject result) {
        // A missing "result" key yields null, which ShareSuccessTask passes on as it is.
        String id = result.getString("result", null);
        JsonObject meta = result.getJsonObject("meta");
        fragment.service.runOnMainThread(new ShareSuccessTask(this, meta, id));
    }

    @Override
    public final void onError(String str) {
        fragment.service.runOnMainThread(new ShareErrorTask(this));
    }
}
