/*
 * Named loggers that format messages, drop them by severity or an on/off flag, and write them to
 * the Android log under the tag "flip". Loading the class saves the previous default
 * uncaught-exception handler and then installs CrashHandler, which logs through MAIN and forwards
 * to that saved handler. getLogger caches CUSTOM-level loggers that start disabled. All logging
 * goes through log and then printChunked.
 */
package flipboard.util;

import android.util.Log;

import flipboard.core.CrashReporter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides Log-like functionality with formatted messages and log level control.
 */
public final class Logger {
    /**
     * MAIN is never put into loggers, so getLogger("main") returns a separate CUSTOM logger. The
     * name "main" makes log leave out the name prefix.
     */
    public static final Logger MAIN = new Logger("main", LogLevel.DEBUG, true);

    static final Map loggers = new HashMap<>();
    /**
     * This is read before the static block replaces the default handler, so it holds the earlier
     * handler, possibly null. Reading it after the install would make CrashHandler forward to
     * itself.
     */
    static final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    static {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    /**
     * Synchronized, so two threads asking for the same new name share one instance.
     */
    public static synchronized Logger getLogger(String name) {
        Logger logger = (Logger) loggers.get(name);
        if (logger == null) {
            loggers.put(name, (logger = new Logger(name, LogLevel.CUSTOM, false)));
        }
        return logger;
    }

    public static synchronized Collection getLoggerNames() {
        ArrayList names = new ArrayList<>(loggers.keySet());
        Collections.sort(names);
        return names;
    }

    final String name;
    final LogLevel level;
    boolean enabled;

    private Logger(String name, LogLevel level, boolean enabled) {
        this.name = name;
        this.level = level;
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Announces only a real change, at DEBUG and straight through printChunked, so the notice
     * appears even when switching off.
     */
    public final Logger setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            printChunked(LogLevel.DEBUG, Strings.format("%s: logging %s", name, enabled ? "on" : "off"));
        }
        return this;
    }

    /**
     * Passes only when the message level's ordinal is at least this logger's and the logger is
     * enabled. A CUSTOM logger (ordinal 0) accepts every level, while MAIN (DEBUG, 1) drops
     * CUSTOM.
     */
    synchronized void log(LogLevel level, String message, Object... args) {
        if (level.ordinal() >= this.level.ordinal() && enabled) {
            message = Strings.format(message, args);
            if (name.equals("main")) {
                message = Strings.format("[%s:%d] %s", level, level.ordinal(), message);
            } else {
                message = Strings.format("%s: [%s:%d] %s", name, level, level.ordinal(), message);
            }
            printChunked(level, message);
        }
    }

    // Splits long messages into chunks so the system log does not cut them off
    private static void printChunked(LogLevel level, String message) {
        int maxLogSize = 2 * 1024;
        // Writes in 2048-character slices. A 5000-character message becomes 2048, 2048 and 904; an
        // empty one writes nothing.
        for (int i = 0, length = message.length(); i < length; i += maxLogSize) {
            int end = Math.min(length - i, maxLogSize);
            String chunk = message.substring(i, i + end);
            // CUSTOM has no case, so text at that level is never written.
            switch (level) {
                case DEBUG: Log.d("flip", chunk); break;
                case INFO: Log.i("flip", chunk); break;
                case WARN:  Log.w("flip", chunk); break;
                case ERROR: Log.e("flip", chunk); break;
            }
        }
    }

    public final void info(String format, Object... args) {
        log(LogLevel.INFO, format, args);
    }

    public final void warn(String format, Object... args) {
        log(LogLevel.WARN, format, args);
    }

    public final void error(String format, Object... args) {
        log(LogLevel.ERROR, format, args);
    }

    public final void info(Throwable t) { log(LogLevel.INFO, "%-e", t); }

    public final void warn(Throwable t) {
        log(LogLevel.WARN, "%-e", t);
    }

    public final void error(Throwable t) {
        log(LogLevel.ERROR, "%-E", t);
        // Reporting depends only on the enabled flag, since ERROR passes every level filter.
        if (enabled) {
            CrashReporter.instance.recordThrowable(t);
        }
    }
}
