/*
 * Turns one object into text; Strings.joinMapped calls it for each element.
 */
package flipboard.util;

public interface Stringifier {
    String stringify(Object obj);
}
