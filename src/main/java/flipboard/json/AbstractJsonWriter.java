/*
 * Turns Java values into JSON by dispatching on runtime type in writeValue, which recurses into
 * lists, maps and arrays and hands strings, numbers and booleans to the primitive writers. Every
 * write goes straight into one Utf8Writer, so calls must be made in document order. JsonValue
 * objects write themselves back through this same writer, and anything not recognised reaches
 * writeObject. toBytes wraps all of this for a single value and turns any IOException into a
 * logged null.
 */
package flipboard.json;

import flipboard.core.Utf8Writer;
import flipboard.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base JSON serializer writing to a Utf8Writer; unsupported types fall through to writeObject,
 * which subclasses may override.
 */
public abstract class AbstractJsonWriter {
    /**
     * Encoded with the platform default charset, which gives the same bytes for these ASCII
     * literals in any ASCII-compatible charset.
     */
    protected static final byte[] nullBytes = "null".getBytes();
    protected static final byte[] trueBytes = "true".getBytes();
    protected static final byte[] falseBytes = "false".getBytes();
    protected static final char[] hexDigits = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    private static final byte[] accountsKey = ",\"accounts\":{".getBytes();
    private static final byte[] postsKey = ",\"posts\":{".getBytes();
    private static final byte[] dateKey = "{\"$date\":\"".getBytes();
    private static final byte[] dateCloseKey = "\"}".getBytes();

    /**
     * Scratch space for writeLong; 64 bytes holds any long's decimal digits, so one buffer per
     * writer is reused, which means a writer is not shareable across threads.
     */
    final byte[] numberBuffer = new byte[64];
    /**
     * The single sink for every write; all the nested values of one call share it.
     */
    final Utf8Writer out;

    protected AbstractJsonWriter(Utf8Writer out) {
        this.out = out;
    }

    final void writeChar(char c) throws IOException {
        // This class passes only ASCII characters here, so each char fits in one byte.
        out.writeByte(c);
    }

    final void writeBytes(byte[] b) throws IOException {
        out.writeBytes(b);
    }

    final void writeBoolean(boolean b) throws IOException {
        writeBytes(b ? trueBytes : falseBytes);
    }

    final void writeInt(int i) throws IOException {
        // Widens to long, so ints share the one digit routine.
        writeLong(i);
    }

    final void writeLong(long l) throws IOException {
        // Zero needs its own branch because the digit loop below emits nothing when the value
        // starts at 0.
        if (l == 0) {
            writeChar('0');
        } else {
            if (l < 0) {
                writeChar('-');
                // For Long.MIN_VALUE the negation overflows and l stays negative, so the loop is
                // skipped and only the sign is written.
                l = -l;
            }
            // digits are filled in from the end of the buffer; the first ten hex digits double as decimal digits
            int i = numberBuffer.length;
            while (l > 0) {
                // Example: 305 fills the buffer back to front with '5', '0', '3', then writes the
                // last three bytes as "305".
                numberBuffer[--i] = (byte) hexDigits[(int) (l % 10)];
                l /= 10;
            }
            // Writes only the filled tail, from i to the end of the buffer.
            out.writeBytes(numberBuffer, i, numberBuffer.length - i);
        }
    }

    final void writeDouble(double d) throws IOException {
        // String.valueOf yields "NaN" or "Infinity" for those values, which are not JSON numbers.
        out.write(String.valueOf(d));
    }

    final void writeMap(Map m) throws IOException {
        // A null map writes the literal null; writeValue's map branch is reached only with
        // non-null values.
        if (m == null) {
            writeBytes(nullBytes);
        } else {
            writeChar('{');
            int i = 0;
            // Keys are cast to String, so a map with non-String keys throws ClassCastException
            // here.
            for (Map.Entry e : (Set<Map.Entry>) m.entrySet()) {
                // The counter only decides whether a separating comma precedes the entry; an empty
                // map writes "{}".
                if (i++ > 0) {
                    writeChar(',');
                }
                // Keys are escaped like any string value, so a quote inside a key comes out as \".
                writeString((String) e.getKey());
                writeChar(':');
                // Values go through writeValue, so nested maps, lists and strings are handled
                // recursively.
                writeValue(e.getValue());
            }
            writeChar('}');
        }
    }

    final void writeString(String value) throws IOException {
        if (value == null) {
            writeBytes(nullBytes);
        } else {
            writeChar('"');
            // Iterates by code point so a surrogate pair reaches out.write as one character rather
            // than two halves.
            for (int offset = 0; offset < value.length(); ) {
                int codePoint = value.codePointAt(offset);
                switch (codePoint) {
                    case '"':
                        writeChar('\\');
                        writeChar('"');
                        break;
                    case '\\':
                        writeChar('\\');
                        writeChar('\\');
                        break;
                    case '\b':
                        writeChar('\\');
                        writeChar('b');
                        break;
                    case '\f':
                        writeChar('\\');
                        writeChar('f');
                        break;
                    case '\n':
                        writeChar('\\');
                        writeChar('n');
                        break;
                    case '\r':
                        writeChar('\\');
                        writeChar('r');
                        break;
                    case '\t':
                        writeChar('\\');
                        writeChar('t');
                        break;
                    default:
                        if (codePoint < 0x20) {
                            writeChar('\\');
                            writeChar('u');
                            writeChar(hexDigits[(codePoint >> 12) & 0xf]);
                            writeChar(hexDigits[(codePoint >> 8) & 0xf]);
                            writeChar(hexDigits[(codePoint >> 4) & 0xf]);
                            writeChar(hexDigits[(codePoint >> 0) & 0xf]);
                        } else {
                            // Characters at or above 0x20, including non-ASCII, are written raw
                            // and left to the writer's UTF-8 encoding.
                            out.write(codePoint);
                        }
                        break;
                }
                // Advances by two for a surrogate pair and by one otherwise.
                offset += Character.charCount(codePoint);
            }
            writeChar('"');
        }
    }

    public final void writeValue(Object obj) throws IOException {
        // Null is tested first because every instanceof check below is false for null, which would
        // otherwise send it to writeObject.
        if (obj == null) {
            writeBytes(nullBytes);
        } else if (obj instanceof String) {
            writeString((String) obj);
        } else if (obj instanceof JsonValue) {
            ((JsonValue) obj).writeTo(this);
        } else if (obj instanceof Number) {
            // Only Float and Double keep fractions; every other Number, BigDecimal included, is
            // truncated through longValue.
            if (obj instanceof Float || obj instanceof Double) {
                writeDouble(((Number) obj).doubleValue());
            } else {
                writeLong(((Number) obj).longValue());
            }
        } else if (obj instanceof Boolean) {
            writeBoolean((Boolean) obj);
        } else if (obj instanceof Iterable) {
            // An empty iterable writes []; the counter only adds commas between elements.
            writeChar('[');
            int i = 0;
            for (Object o : (Iterable) obj) {
                if (i++ > 0) {
                    writeChar(',');
                }
                writeValue(o);
            }
            writeChar(']');
        } else if (obj instanceof Map) {
            writeChar('{');
            int i = 0;
            // Keys are assumed to be Strings; any other key type fails with ClassCastException.
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) obj).entrySet()) {
                if (i++ > 0) {
                    writeChar(',');
                }
                writeString(entry.getKey());
                writeChar(':');
                writeValue(entry.getValue());
            }
            writeChar('}');
        } else if (obj instanceof Object[]) {
            writeChar('[');
            int i = 0;
            for (Object o : (Object[]) obj) {
                if (i++ > 0) {
                    writeChar(',');
                }
                writeValue(o);
            }
            writeChar(']');
        } else {
            // Anything else, such as a Character or an application class, goes to writeObject.
            writeObject(obj);
        }
    }

    public final void writeList(List l) throws IOException {
        if (l == null) {
            writeBytes(nullBytes);
        } else {
            writeChar('[');
            int i = 0;
            // Every element must be a JsonValue; a null element throws NullPointerException and
            // other types a ClassCastException.
            for (JsonValue v : (List<JsonValue>) l) {
                if (i++ > 0) {
                    writeChar(',');
                }
                // Elements write themselves, so there is no per-type dispatch here, unlike
                // writeValue.
                v.writeTo(this);
            }
            writeChar(']');
        }
    }

    public void writeObject(Object object) throws IOException {
        // Subclasses that override this can serialize more types; with this default, toBytes
        // returns null for such values.
        throw new IOException("can't output as json: " + object.getClass());
    }

    public static byte[] toBytes(Object object) {
        try {
            // Collects the bytes in memory so the result can be returned as one array.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Concrete subclass is needed because this class is abstract.
            AbstractJsonWriter jsonWriter = new JsonWriter(baos);
            jsonWriter.writeValue(object);
            return baos.toByteArray();
        } catch (IOException ex) {
            Logger.MAIN.error(ex);
            // Callers get null instead of an exception when serialization fails, such as when
            // writeObject rejects a type.
            return null;
        }
    }

    public static String toJsonString(Object o) {
        // Uses the platform default charset to decode the UTF-8 bytes, and throws
        // NullPointerException when toBytes returned null.
        return new String(toBytes(o));
    }
}
