/*
 * Holds a JSON string as a range of UTF-8 bytes shared with its source array. Writing it escapes
 * quotes, backslashes and control bytes for JSON output. Slicing makes a new view over the same
 * array, and decoding to a String happens once and is then cached.
 */
package flipboard.json;

import flipboard.core.Utf8Writer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

final class JsonUtf8String extends JsonByteString {
    String cachedString;

    JsonUtf8String(byte[] buffer, int offset, int length) {
        super(buffer, offset, length);
    }

    @Override
    final void writeTo(AbstractJsonWriter json) throws IOException {
        Utf8Writer out = json.out;
        out.writeByte('"');
        // bytes are copied one at a time; multi-byte UTF-8 sequences pass through unchanged
        for (int offset = 0; offset < byteLength; offset++) {
            int ch = bytes[this.offset + offset] & 0xff;
            switch (ch) {
                case '"':
                    out.writeByte('\\');
                    out.writeByte('"');
                    break;
                case '\\':
                    out.writeByte('\\');
                    out.writeByte('\\');
                    break;
                case '\n':
                    out.writeByte('\\');
                    out.writeByte('n');
                    break;
                case '\r':
                    out.writeByte('\\');
                    out.writeByte('r');
                    break;
                case '\t':
                    out.writeByte('\\');
                    out.writeByte('t');
                    break;
                default:
                    if (ch < 0x20) {
                        out.writeByte('\\');
                        out.writeByte('u');
                        out.writeByte(AbstractJsonWriter.hexDigits[(ch >> 12) & 0xf]);
                        out.writeByte(AbstractJsonWriter.hexDigits[(ch >> 8) & 0xf]);
                        out.writeByte(AbstractJsonWriter.hexDigits[(ch >> 4) & 0xf]);
                        out.writeByte(AbstractJsonWriter.hexDigits[(ch >> 0) & 0xf]);
                    } else {
                        out.writeByte(ch);
                    }
                    break;
            }
        }
        out.writeByte('"');
    }

    @Override
    public final JsonValue substring(int startIndex, int endIndex) {
        if (startIndex < 0 || startIndex > byteLength || startIndex > endIndex) {
            throw new IndexOutOfBoundsException("startIndex=" + startIndex + ",endIndex=" + endIndex);
        }

        // startIndex and endIndex count bytes, not characters, so a cut must fall on character
        // boundaries for the slice to stay valid UTF-8.
        return new JsonUtf8String(bytes, offset + startIndex, endIndex - startIndex);
    }

    @Override
    public final String toString() {
        if (cachedString == null) {
            try {
                // Decoded on the first call and reused afterwards. Concurrent first calls may each
                // decode, but they produce equal strings.
                cachedString = new String(bytes, offset, byteLength, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("invalid encoding");
            }
        }
        return cachedString;
    }
}
