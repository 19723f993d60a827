/*
 * Rebuilds the service list from the fragment's last parsed services and gives it to the adapter,
 * posted when accounts change.
 */
package flipboard.gui.personal;

final class ServiceListRefresher implements Runnable {
    final ServiceListFragment fragment;

    ServiceListRefresher(ServiceListFragment s) {
        fragment = s;
    }

    @Override
    public void run() {
        fragment.adapter.setItems(ServiceListFragment.buildServiceList(fragment.services));
    }
}
