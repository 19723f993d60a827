package flipboard.gui.item;

/**
 * Posted once the ad view is inflated: lays the ad buttons out again now that their group exists.
 */
final class AdItemSetupTask implements Runnable {
    final AdItem owner;

    AdItemSetupTask(AdItem owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.requestLayout();
    }
}
