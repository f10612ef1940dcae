/*
 * Turns each received config.json copy into a new style object. The manager's style field is
 * replaced in one assignment only after parsing finishes, so a failed parse never leaves a
 * half-read style behind.
 */
package flipboard.api;

import flipboard.json.FlipboardJsonParser;

import java.io.IOException;

/**
 * Parses config.json into the manager's style (the remote app configuration).
 */
final class ConfigCallback implements ByteArrayCallback {
    private final FlipboardManager manager;

    ConfigCallback(FlipboardManager owner) {
        manager = owner;
    }

    @Override
    public final void onBytesReceived(byte data[]) {
        // On a parse error the previous configuration stays.
        try {
            manager.style = new FlipboardJsonParser(data).readConfigSetting();
        } catch (IOException e) {
            FlipboardManager.log.warn("failed to parse config.json: %-E", e);
        }
    }
}
