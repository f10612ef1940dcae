/*
 * On a true connectivity value it calls refreshRemoteFiles and then scheduleSyncSoon on the
 * current user; a false value is ignored.
 */
package flipboard.api;

import flipboard.util.Observer;

/**
 * Listens to the network manager. When the connection comes back, the watched remote files are
 * checked again and a state upload held back while offline is sent.
 */
final class NetworkStateListener implements Observer {
    final FlipboardManager manager;

    NetworkStateListener(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void update(Object source, Object connected, Object extra) {
        // The value is unboxed, so null throws NullPointerException and a non-Boolean throws
        // ClassCastException.
        if (((Boolean) connected).booleanValue()) {
            manager.refreshRemoteFiles();
            if (manager.user != null) {
                manager.user.scheduleSyncSoon();
            }
        }
    }
}
