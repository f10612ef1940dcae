/*
 * Logs an uncaught exception, hands it to the crash reporter, waits about one second, then
 * forwards it to the saved default handler when there is one.
 */
package flipboard.util;

import flipboard.core.CrashReporter;

final class CrashHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        Logger.MAIN.log(LogLevel.ERROR, "%-E", e);
        CrashReporter.instance.recordException(t, e);

        try {
            Thread.sleep(1000);
        } catch (InterruptedException ignored) { }

        if (Logger.defaultHandler != null) {
            Logger.defaultHandler.uncaughtException(t, e);
        }
    }
}
