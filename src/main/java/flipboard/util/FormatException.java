/*
 * An unchecked exception whose message is the pattern formatted with args through Strings.
 */
package flipboard.util;

final class FormatException extends RuntimeException {
    FormatException (String pattern, Object... args) {
        super(new Strings(pattern, args).toString());
    }
}
