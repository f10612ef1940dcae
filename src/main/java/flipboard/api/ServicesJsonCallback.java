package flipboard.api;

import flipboard.json.FlipboardJsonParser;
import flipboard.model.Article;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

final class ServicesJsonCallback implements ByteArrayCallback {

    ServicesJsonCallback(FlipboardManager owner) {
        manager = owner;
    }

    @Override
    public final void onBytesReceived(byte data[]) {
        try {
            ConcurrentHashMap localServicesMap = new ConcurrentHashMap();
            for (Article article : (List<Article>) new FlipboardJsonParser(data).readConfigServices().services) {
                // A repeated service key keeps the last article parsed.
                localServicesMap.put(article.service, article);
            }
            manager.serviceMap = localServicesMap;
        } catch (IOException e) {
            FlipboardManager.log.warn("failed to parse services.json: %-E", e);
        }
    }

    private final FlipboardManager manager;
}
