/*
 * Rebinds the ProfileBioItem reached through the listener to its own section and item, so the bio
 * shows the updated account data.
 */
package flipboard.gui.section.item;

final class ProfileBioRefreshRunnable implements Runnable {
    final AccountUpdateListener owner;

    ProfileBioRefreshRunnable(AccountUpdateListener accountUpdateListener) {
        this.owner = accountUpdateListener;
    }

    @Override
    public final void run() {
        this.owner.owner.bind(this.owner.owner.section, this.owner.owner.item);
    }
}
