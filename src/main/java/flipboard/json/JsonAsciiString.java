/*
 * Holds a JSON string as a view into a shared byte array and treats its bytes as ASCII. It writes
 * those bytes between quotes without escaping, slices without copying, and decodes to a String
 * only once, on the first toString call.
 */
package flipboard.json;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

final class JsonAsciiString extends JsonByteString {
    String cachedString;

    JsonAsciiString(byte[] buffer, int offset, int length) {
        super(buffer, offset, length);
    }

    @Override
    final void writeTo(AbstractJsonWriter json) throws IOException {
        json.out.writeByte('"');
        // Bytes are written unescaped, unlike the UTF-8 variant, which escapes quotes, backslashes
        // and control bytes.
        json.out.writeBytes(bytes, offset, byteLength);
        json.out.writeByte('"');
    }

    @Override
    public final JsonValue substring(int startIndex, int endIndex) {
        if (startIndex < 0 || startIndex > byteLength || startIndex > endIndex) {
            throw new IndexOutOfBoundsException("startIndex=" + startIndex + ",endIndex=" + endIndex);
        }

        // The slice shares the same array. With offset 10, substring(2, 5) views bytes 12 to 14 of
        // the buffer.
        return new JsonAsciiString(bytes, offset + startIndex, endIndex - startIndex);
    }

    @Override
    public final String toString() {
        if (cachedString == null) {
            try {
                cachedString = new String(bytes, offset, byteLength, "ASCII");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("invalid encoding");
            }
        }
        return cachedString;
    }
}
