/*
 * Runnable that rebinds the owning listener's profile page to that page's current section and item
 * when it runs.
 */
package flipboard.gui;

final class AccountUpdateRefreshTask implements Runnable {
    final ProfileAccountUpdateListener owner;

    AccountUpdateRefreshTask(ProfileAccountUpdateListener profileAccountUpdateListener) {
        this.owner = profileAccountUpdateListener;
    }

    @Override
    public final void run() {
        this.owner.profilePage.bindItem(this.owner.profilePage.section, this.owner.profilePage.item);
    }
}
