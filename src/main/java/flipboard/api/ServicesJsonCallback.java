package flipboard.api;

import flipboard.json.FlipboardJsonParser;
import flipboard.model.Article;
import flipboard.util.Logger;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Parses services.json for one of two receivers: the manager's service map, or the content
 * drawer's services item. Exactly one of manager and owner is set, by the constructor used.
 */
final class ServicesJsonCallback implements ByteArrayCallback {
    final ContentDrawerHandler owner;

    ServicesJsonCallback(FlipboardManager owner) {
        manager = owner;
        this.owner = null;
    }

    ServicesJsonCallback(ContentDrawerHandler contentDrawerHandler) {
        owner = contentDrawerHandler;
        manager = null;
    }

    @Override
    public final void onBytesReceived(byte data[]) {
        if (manager != null) {
            try {
                ConcurrentHashMap localServicesMap = new ConcurrentHashMap();
                for (Article article : (List<Article>) new FlipboardJsonParser(data).readConfigServices().services) {
                    // A repeated service key keeps the last article parsed.
                    localServicesMap.put(article.id, article);
                }
                manager.serviceMap = localServicesMap;
            } catch (IOException e) {
                FlipboardManager.log.warn("failed to parse services.json: %-E", e);
            }
            return;
        }
        try {
            owner.servicesLoaded = false;
            owner.servicesItem = new FlipboardJsonParser(data).readConfigServices();
            ContentDrawerHandler.linkNestedItemsFor(owner, owner.servicesItem.getChildren());
            // Orders the services into the drawer, sets servicesLoaded and wakes the waiting fetch.
            ContentDrawerHandler.buildServicesItem(owner, owner.servicesItem.services);

        } catch (IOException e) {
            Logger.MAIN.error("failed to parse services.json: %-E", e);
            // Marked loaded on failure so FetchItemsRunnable can stop waiting.
            owner.servicesLoaded = true;
            synchronized (owner.items) {
                owner.items.notify();
            }
            owner.observers.notifyObservers(DataEvent.FAIL_PARSE_SERVICES, e);
        }
    }

    private final FlipboardManager manager;
}
