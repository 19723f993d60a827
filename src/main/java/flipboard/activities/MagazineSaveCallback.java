/*
 * Receives the result of a magazine edit request and posts each outcome to the main thread:
 * success runs MagazineEditSuccessRunnable, an error runs EditMagazineErrorRunnable, and cancel
 * runs EditMagazineDismissRunnable. The error and cancel paths post nothing once the fragment has
 * no activity, since those runnables need one; success posts regardless and checks for the
 * activity itself.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.CancellableCallback;

final class MagazineSaveCallback implements CancellableCallback {
    final CreateMagazineFragment fragment;

    MagazineSaveCallback(CreateMagazineFragment createMagazineFragment) {
        this.fragment = createMagazineFragment;
    }

    @Override // flipboard.service.CancellableCallback
    public final void onResult(JsonObject jsonObject) {
        this.fragment.services.postToMainThread(new MagazineEditSuccessRunnable(this));
    }

    @Override // flipboard.service.CancellableCallback
    public final void onError(String error) {
        FlipboardActivity flipboardActivity = (FlipboardActivity) this.fragment.getActivity();
        if (flipboardActivity != null) {
            this.fragment.services.postToMainThread(new EditMagazineErrorRunnable(this, flipboardActivity));
        }
    }

    @Override // flipboard.service.CancellableCallback
    public final void cancel() {
        FlipboardActivity flipboardActivity = (FlipboardActivity) this.fragment.getActivity();
        if (flipboardActivity != null) {
            this.fragment.services.postToMainThread(new EditMagazineDismissRunnable(this, flipboardActivity));
        }
    }
}
