/*
 * Wraps a non-null Java String as a JSON value and delegates length and hash to it. Any String or
 * JsonValue with the same text counts as equal.
 */
package flipboard.json;

final class JsonStringValue extends JsonValue {
    final String value;

    JsonStringValue(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.value = value;
    }

    @Override
    public final int length() {
        return value.length();
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof String || obj instanceof JsonValue) && value.equals(obj.toString());
    }

    @Override
    public final String toString() {
        return value;
    }
}
