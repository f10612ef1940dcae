/*
 * Severity levels; Logger filters messages by comparing their ordinals.
 */
package flipboard.util;

enum LogLevel {
    CUSTOM, DEBUG, INFO, WARN, ERROR
}
