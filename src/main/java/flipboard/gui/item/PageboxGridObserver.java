package flipboard.gui.item;

import flipboard.util.Observer;

/**
 * Rebuilds the tiles of a pagebox grid once its pagebox changed (loaded more items).
 */
final class PageboxGridObserver implements Observer<Object, Object, Object> {
    final PageboxGrid owner;

    PageboxGridObserver(PageboxGrid owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object pagebox, Object event, Object arg) {
        owner.post(new Runnable() {
            @Override
            public void run() {
                if (owner.pagebox != null) {
                    owner.removeAllViews();
                    owner.setPagebox(owner.pagebox);
                }
            }
        });
    }
}
