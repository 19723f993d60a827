/*
 * Observer that keeps a content drawer manager in step with section events. Depending on the event
 * type, it rebuilds the favorite items, refreshes account items and relays a matching drawer event
 * to the manager's listeners. Rebuilds run while holding the lock on the manager's items, and in
 * the reset, section, magazine and account cases the relay also happens under that lock.
 * Account-added and logged-in events also set the manager's enabled flag to false.
 */
package flipboard.service;

import flipboard.util.Observer;

final class ServiceEventListener implements Observer {
    final ContentDrawerManager service;

    ServiceEventListener(ContentDrawerManager service) {
        this.service = service;
    }

    @Override
    public final void onChanged(Object o, Object arg, Object argument) {
        // The second argument carries the event type: any other type throws ClassCastException,
        // and a null throws NullPointerException at the switch.
        SectionEventType eventType = (SectionEventType) arg;
        switch (eventType) {
            case RESET_SECTIONS: {
                    // Each break inside a synchronized block releases the lock and leaves the
                    // switch, so no case falls into the next.
                    synchronized (service.items) {
                        service.favoritesSection.children = service.buildFavoriteItems();
                        if(service.accountsSection != null) {
                            // Account items are refreshed only when an accounts section exists;
                            // favorites are rebuilt either way.
                            ContentDrawerManager.updateAccountItems(service, service.accountsSection.accounts);
                        }
                        service.listeners.notifyObservers(ContentDrawerEvent.SECTIONS_RESET, null);
                        break;
                    }
            }
            case SECTIONS_CHANGED: {
                    synchronized (service.items) {
                        service.favoritesSection.children = service.buildFavoriteItems();
                        if(service.accountsSection != null) {
                            ContentDrawerManager.updateAccountItems(service, service.accountsSection.accounts);
                        }
                        // Unlike the reset event, the invalidation event passes the items list as
                        // its argument.
                        service.listeners.notifyObservers(ContentDrawerEvent.SECTIONS_INVALIDATED, service.items);
                        break;
                    }
            }
            case ADD_ACCOUNT: {
                    // The flag is cleared before the lock is taken, even when there is no accounts
                    // section to refresh.
                    service.enabled = false;
                    synchronized (service.items) {
                        if(service.accountsSection != null) {
                            ContentDrawerManager.updateAccountItems(service, service.accountsSection.accounts);
                            // The services event fires only when an accounts section exists, so
                            // with none this case sends nothing.
                            service.listeners.notifyObservers(ContentDrawerEvent.SERVICES_INVALIDATED, service.accountsSection);
                        }
                        break;
                    }
            }
            case REMOVE_ACCOUNT: {
                    synchronized (service.items) {
                        if (service.accountsSection != null) {
                            ContentDrawerManager.updateAccountItems(service, service.accountsSection.accounts);
                            service.listeners.notifyObservers(ContentDrawerEvent.SERVICES_INVALIDATED, service.accountsSection);
                        }
                        break;
                    }
            }
            case FLIPBOARD_ACCOUNT_UPDATED: {
                    synchronized (service.items) {
                        // This case empties and refills the existing children list rather than
                        // replacing it, so code holding that list object sees the new entries.
                        service.favoritesSection.children.clear();
                        service.favoritesSection.children.addAll(service.buildFavoriteItems());
                    }
                    // This relay runs after the lock is released and passes on the third argument
                    // unchanged.
                    service.listeners.notifyObservers(ContentDrawerEvent.FLIPBOARD_ACCOUNT_UPDATED, argument);
                    break;
            }
            case FLIPBOARD_ACCOUNT_CREATED: {
                    // A created account is relayed as an updated-account drawer event without
                    // rebuilding favorites.
                    service.listeners.notifyObservers(ContentDrawerEvent.FLIPBOARD_ACCOUNT_UPDATED, argument);
                    break;
            }
            case FLIPBOARD_ACCOUNT_LOGGED_IN: {
                    // Same flag change as for an added account, made without locking the items.
                    service.enabled = false;
                    service.listeners.notifyObservers(ContentDrawerEvent.FLIPBOARD_ACCOUNT_LOGGED_IN, argument);
                    break;
            }
        // Handled exactly like a sections change, firing the same invalidation event with the
        // items list.
        case MAGAZINES_CHANGED:
            synchronized (service.items) {
                service.favoritesSection.children = service.buildFavoriteItems();
                if(service.accountsSection != null) {
                    ContentDrawerManager.updateAccountItems(service, service.accountsSection.accounts);
                }
                service.listeners.notifyObservers(ContentDrawerEvent.SECTIONS_INVALIDATED, service.items);
                break;
            }
        default:
            break;
        }
    }
}
