/*
 * Runs once a second on the manager's timer to sample throughput, simulate reliability and track
 * idleness, writing all results back into the manager's fields.
 */
package flipboard.core;

import java.util.TimerTask;

final class StatsTask extends TimerTask {
    final NetworkManager owner;

    StatsTask(NetworkManager networkManager) {
        this.owner = networkManager;
    }

    @Override
    public final void run() {
        long currentTimeMillis = System.currentTimeMillis();
        long bytes = this.owner.bytesTransferred;
        // Speed is the byte delta scaled to one second, e.g. 30720 bytes over 1024 ms gives 30000.
        this.owner.bytesPerSecond = (int) ((1000 * (bytes - this.owner.lastSampleBytes)) / (currentTimeMillis - this.owner.lastSampleTime));
        this.owner.lastSampleTime = currentTimeMillis;
        this.owner.lastSampleBytes = bytes;
        if (!this.owner.isIdle() && NetworkManager.log.isEnabled()) {
            this.owner.logStats("network stats");
        }
        if (this.owner.reliability < 100) {
            double roll = Math.random() * ((double) 100);
            // May flip connectivity every tick, which notifies listeners and, on reconnect, resets
            // the counters.
            this.owner.setConnected(roll < ((double) this.owner.reliability));
        }
        // A tick counts as idle only when speed, open streams and active requests are all zero.
        // Idle ticks accumulate only while connected, and secondary listeners are notified once,
        // on the tick that reaches 20.
        if (this.owner.bytesPerSecond <= 0 && this.owner.openConnections.get() <= 0 && this.owner.activeRequests.get() <= 0) {
            if (this.owner.connected) {
                this.owner.idleTicks++;
                if (this.owner.idleTicks == 20) {
                    if (NetworkManager.log.isEnabled()) {
                        this.owner.logStats("network stats");
                    }
                    this.owner.secondaryListeners.notifyObservers(null, null);
                    return;
                }
                return;
            }
            return;
        }
        // Any activity ends the idle run.
        this.owner.idleTicks = 0;
    }
}
