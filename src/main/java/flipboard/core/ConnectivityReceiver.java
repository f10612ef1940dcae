/*
 * On every broadcast it ignores the intent and reads the active network from the manager's
 * ConnectivityManager.
 */
package flipboard.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

/**
 * Passes each connectivity change on to the manager; no active network counts as disconnected.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
    final NetworkManager manager;

    ConnectivityReceiver(NetworkManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        NetworkInfo networkInfo = manager.connectivityManager.getActiveNetworkInfo();
        // setConnected is called on every broadcast, even when the state did not change.
        manager.setConnected(networkInfo != null && networkInfo.isAvailable());
    }
}
