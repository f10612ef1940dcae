/*
 * Inserts the guide item, then blocks on the shared items list until both the guide and services
 * fetches report loaded, then resolves images and publishes ITEMS_RETRIEVED.
 */
package flipboard.api;

final class FetchItemsRunnable implements Runnable {
    final ContentDrawerHandler owner;

    FetchItemsRunnable(ContentDrawerHandler contentDrawerHandler) {
        owner = contentDrawerHandler;
    }

    @Override
    public void run() {
        owner.insertGuideItem();

        synchronized (owner.items) {
            // Loops rather than waiting once because each fetch callback calls notify separately;
            // an interrupt is only printed and the wait resumes.
            while (!(owner.guideLoaded && owner.servicesLoaded)) {
                // Wait for the other fetch task to complete
                try {
                    owner.items.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (owner.items != null) {
                ContentDrawerHandler.resolveImagesFor(owner, owner.items);
                owner.observers.notifyObservers(DataEvent.ITEMS_RETRIEVED, owner.items);
            }
        }
    }
}
