/*
 * Base for JSON string values, with text operations defined through toString, so a subclass must
 * supply length and a text form. The byte-backed subclasses replace most of these operations with
 * byte-level versions. The static helpers map between Strings and values and keep null as null.
 */
package flipboard.json;

import java.io.IOException;

public abstract class JsonValue implements Comparable {

    public abstract int length();

    public int indexOf(String needle) {
        return toString().indexOf(needle);
    }

    public int indexOf(char needle, int startIndex) {
        return toString().indexOf(needle, startIndex);
    }

    public final boolean contains(String needle) {
        return indexOf(needle) >= 0;
    }

    public JsonValue substring(int startIndex, int endIndex) {
        return new JsonStringValue(toString().substring(startIndex, endIndex));
    }

    @Override
    public int compareTo(Object o) {
        // String.valueOf turns a null argument into "null", so comparing with null does not throw.
        return toString().compareTo(String.valueOf(o));
    }

    public boolean equalsIgnoreSpaceCase(JsonValue value) {
        String a = toString();
        String b = value.toString();

        int aOffset = 0;
        int bOffset = 0;
        int aLen = a.length();
        int bLen = b.length();

        // Same space-skipping walk as the byte version, but Character.toLowerCase also folds
        // non-ASCII letters.
        while (aOffset < aLen && bOffset < bLen) {
            char aChar = a.charAt(aOffset++);
            char bChar = b.charAt(bOffset++);
            if (aChar != bChar) {
                if (aChar == ' ') {
                    --bOffset;
                    continue;
                }
                if (bChar == ' ') {
                    --aOffset;
                    continue;
                }
                if (Character.toLowerCase(aChar) != Character.toLowerCase(bChar)) {
                    return false;
                }
            }
        }
        return aOffset == aLen && bOffset == bLen;
    }

    public int toInt() {
        // Unlike the byte version, any text that is not a plain integer throws
        // NumberFormatException.
        return Integer.valueOf(toString());
    }

    public static JsonValue fromString(String string) {
        return string == null ? null : new JsonStringValue(string);
    }

    public static String stringOf(JsonValue value) {
        return value == null ? null : value.toString();
    }

    void writeTo(AbstractJsonWriter json) throws IOException {
        // Output goes through the writer's String path. The byte-backed subclasses override this
        // to write their bytes directly.
        json.writeString(toString());
    }
}
