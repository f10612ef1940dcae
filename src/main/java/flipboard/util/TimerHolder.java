/*
 * Stores a single static Timer shared process-wide through setTimer.
 */
package flipboard.util;

import java.util.Timer;

public abstract class TimerHolder {
    private static Timer timer;

    public static void setTimer(Timer timer) {
        TimerHolder.timer = timer;
    }
}
