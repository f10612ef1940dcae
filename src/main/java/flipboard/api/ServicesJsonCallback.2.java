package flipboard.api;

import flipboard.json.FlipboardJsonParser;
import flipboard.util.Logger;

import java.io.IOException;

final class ServicesJsonCallback implements ByteArrayCallback  {
    final ContentDrawerHandler owner;

    ServicesJsonCallback(ContentDrawerHandler contentDrawerHandler) {
        owner = contentDrawerHandler;
    }

    @Override
    public void onBytesReceived(byte[] data) {
        try {
            owner.servicesLoaded = false;
            owner.servicesItem = new FlipboardJsonParser(data).readConfigServices();
            // On success servicesLoaded is not set to true here and no notify is sent.
            owner.linkNestedItems(owner.servicesItem.children);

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
}
