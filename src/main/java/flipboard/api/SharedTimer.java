/*
 * Daemon timer shared across the app; cancel is overridden to only log an error, so the timer
 * keeps running.
 */
package flipboard.api;

import java.util.Timer;

final class SharedTimer extends Timer {

    SharedTimer(FlipboardManager owner) {
        super(true);
        manager = owner;
    }

    @Override
    public final void cancel() {
        FlipboardManager.log.error("It is an error to cancel this shared timer, dudes: %T", Integer.valueOf(0));
    }

    private final FlipboardManager manager;
}
