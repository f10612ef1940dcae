/*
 * Republishes the handler's current items as ITEMS_RETRIEVED without refetching them or taking the
 * items lock.
 */
package flipboard.api;

final class ReloadRunnable implements Runnable {
    
    final ContentDrawerHandler owner;

    ReloadRunnable(ContentDrawerHandler contentDrawerHandler) {
        owner = contentDrawerHandler;
    }

    @Override
    public void run() {
        owner.observers.notifyObservers(DataEvent.ITEMS_RETRIEVED, owner.items);
    }
}
