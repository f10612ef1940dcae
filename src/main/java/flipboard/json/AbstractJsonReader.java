/*
 * Parses JSON held in a byte range with one byte of lookahead: advance() moves pos forward and
 * keeps the byte it read in current, or -1 at the end, and each reader leaves current on the first
 * byte after what it consumed. The protected helpers support field-by-field parsing:
 * beginObject/beginArray open containers, matchName/matchLiteral compare expected names, and
 * skipField/skipValue pass over names that don't match. readValue instead builds a generic tree of
 * Lists, AvailabilityResponse maps, numbers, Booleans and JsonValue text. String bodies are
 * decoded in place into the input array by readTextFrom, so that array is modified. The static
 * flags, string cache and known-field set are shared by every instance, and the two collections
 * are locked while in use.
 */
package flipboard.json;

import flipboard.util.Logger;
import flipboard.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public abstract class AbstractJsonReader {
    /**
     * When true, each decoded string is copied into its own array; when false the returned
     * JsonValue points into the input buffer, so that buffer must stay unchanged while the value
     * is in use. The flag is read at every string end, so changing it affects all readers from
     * then on.
     */
    public static boolean copyStrings = true;
    /**
     * Gates both the shared interned-string cache in readInternedString and the unrecognized-field
     * logging in skipField.
     */
    public static boolean cacheEnabled = true;
    /**
     * Set to true whenever readInternedString adds a cache entry; nothing here clears it.
     */
    static boolean cacheUpdated;
    // 0x10000 - (0xd800 << 10) - 0xdc00
    private static int surrogateOffset = -56613888;
    /**
     * Single boxed zero that readValue returns for every integer literal of fewer than 10
     * characters whose value is 0.
     */
    private static final Integer zero = new Integer(0);

    /**
     * Input bytes; readTextFrom also writes decoded string bytes back into this array.
     */
    protected byte[] buffer;
    protected int start;
    /**
     * Exclusive end of the readable range [start, end).
     */
    protected int end;
    /**
     * Index of the next byte advance() will read, so current is always the byte at pos - 1.
     */
    protected int pos;
    /**
     * Byte at pos - 1 as 0–255, or -1 once the range is used up.
     */
    protected int current;
    /**
     * Maps decoded JsonValue text to one String instance; lookups use JsonValue's own equals and
     * hashCode, and access is synchronized on the map.
     */
    static Map stringCache = new HashMap<>();
    /**
     * Field names skipfield has already seen, so each unknown name is logged only once across all
     * readers.
     */
    static HashSet knownFields = new HashSet();

    /**
     * Positions current on the first byte; an empty range leaves current at -1.
     */
    protected AbstractJsonReader(byte[] buff, int off, int len) throws EOFException {
        setInput(buff, off, len);
    }

    /**
     * Drains the stream in 4 KB chunks until read returns a negative count; a read of zero bytes
     * just loops again.
     */
    static byte[] readAll(InputStream in) throws IOException {
        byte[] buff = new byte[1024 * 4];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (; ;) {
            int r = in.read(buff, 0, buff.length);
            if (r < 0) {
                break;
            } else {
                out.write(buff, 0, r);
            }
        }
        return out.toByteArray();
    }

    /**
     * At the end of input current first becomes -1 and only the next call throws EOFException, so
     * loops that test for -1 see the end before the exception. The 0xff mask keeps bytes 0x80–0xFF
     * positive so they never equal -1.
     */
    protected final int advance() throws EOFException {
        if (current == -1) {
            throw new EOFException();
        }
        current = pos < end ? buffer[pos++] & 0xff : -1;
        return current;
    }

    /**
     * Shows up to 20 bytes before pos and 30 after, with "^" at pos; since pos is one past
     * current, the caret falls just after the byte being examined. Example: start 0, pos 100, end
     * 500 gives bytes 80–99, "^", bytes 100–129.
     */
    private String errorContext() {
        final int beforeChars = 20;
        final int afterChars = 30;
        int b = Math.max(start, pos - beforeChars);
        int e = Math.min(pos + afterChars, end);
        return (b > 0 ? "..." : "") +
                new String(buffer, b, pos - b) + "^" +
                new String(buffer, pos, e - pos) +
                (e > pos ? "..." : "");
    }

    /**
     * Always throws, so statements after a call to it only satisfy the compiler.
     */
    protected final void fail() throws IOException {
        throw new IOException("invalid input near: " + errorContext());
    }
    
    /**
     * Called after a name mismatch: name is the prefix already matched and current is the first
     * differing byte, so appending from current rebuilds the full field name.
     */
    protected final void skipField(String className, String name) throws EOFException {
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        // Stops at the next quote byte; backslash escapes in the name get no special treatment.
        while (current != '"') {
            sb.append((char) current);
            advance();
        }
        String field = sb.toString();
        // The check and the add run under one lock, so two readers meeting the same new name log
        // it only once.
        if (cacheEnabled) {
            synchronized (knownFields) {
                if (!knownFields.contains(field)) {
                    Logger.MAIN.warn("unrecognized field: %s.%s near %s\n", className, field, errorContext());
                }
                knownFields.add(field);
            }
        }
        // Skips whitespace and any number of colons, leaving current on the first byte of the
        // value.
        for (;;) {
            switch (advance()) {
                case ' ':
                case '\t':
                case '\n':
                case '\r':
                case ':':
                    continue;
            }
            break;
        }
        skipValue();
    }

    /**
     * Skips whitespace before the value; on '{' consumes it and returns true, on a null literal
     * consumes it and returns false, otherwise fails.
     */
    protected final boolean beginObject() throws IOException {
        for (;;) {
            switch (current) {
                case '{':
                    advance();
                    return true;
                case 'n':
                    // current is already 'n', so matchKeyword checks the remaining "ull".
                    matchKeyword("null");
                    return false;
                case ' ':
                case '\t':
                case '\n':
                case '\r':
                    break;
                default:
                    fail();
            }
            advance();
        }
    }
    
    /**
     * Compares chunk from index i on against the next bytes; on the first mismatch the rest of the
     * field and its value are skipped and false is returned so the caller can try the next field.
     */
    protected final boolean matchLiteral(String className, String chunk, int i) throws EOFException {
        int len = chunk.length();
        for (;i < len; i++) {
            if (advance() != chunk.charAt(i)) {
                skipField(className, chunk.substring(0, i));
                return false;
            }
        }
        return true;
    }

    /**
     * Like matchLiteral, but after the whole chunk matches it also needs the closing quote, so a
     * longer name that only starts with chunk (chunk "id" against "idx") falls to skipField; on
     * success current is on the value's first byte.
     */
    protected final boolean matchName(String className, String chunk, int i) throws IOException {
        int len = chunk.length();
        for (;i < len; i++) {
            if (advance() != chunk.charAt(i)) {
                skipField(className, chunk.substring(0, i));
                return false;
            }
        }
        if (advance() != '"') {
            skipField(className, chunk);
            return false;
        }
        if (!skipColon()) {
            return false;
        }
        return true;
    }

    /**
     * Precondition: current is the closing quote of a name. Leaves current on the first byte that
     * is not whitespace or ':'; it accepts any number of colons, including none. Returns true or
     * throws.
     */
    protected final boolean skipColon() throws IOException {
        if (current != '"') {
            fail();
        }
        for (;;) {
            switch (advance()) {
                case ' ':
                case '\t':
                case '\n':
                case '\r':
                case ':':
                    continue;
            }
            break;
        }
        return true;        
    }

    /**
     * Same protocol as beginObject, for '['.
     */
    protected final boolean beginArray() throws IOException {
        for (;;) {
            switch (current) {
                case '[':
                    advance();
                    return true;
                case 'n':
                    matchKeyword("null");
                    return false;
                case ' ':
                case '\t':
                case '\n':
                case '\r':
                    break;
                default:
                    fail();
            }
            advance();
        }
    }

    /**
     * Behaves the same as beginObject.
     */
    protected final boolean beginObjectOrNull() throws IOException {
        for (;;) {
            switch (current) {
                case '{':
                    advance();
                    return true;
                case 'n':
                    matchKeyword("null");
                    return false;
                case ' ':
                case '\t':
                case '\n':
                case '\r':
                    break;
                default:
                    fail();
            }
            advance();
        }
    }

    /**
     * Precondition: current already equals the keyword's first letter, which is not rechecked;
     * only the following letters are compared. The final advance leaves current on the byte after
     * the keyword.
     */
    private void matchKeyword(String keyword) throws IOException {
        int len = keyword.length();
        int ch = 0;
        for (int i = 1; i < len; i++) {
            ch = advance();
            if (ch != keyword.charAt(i)) {
                fail();
            }
        }
        advance();
    }

    /**
     * Setting current to 0 first keeps advance() from throwing when this reader's previous input
     * was used up.
     */
    public final void setInput(byte[] buff, int off, int len) throws EOFException {
        buffer = buff;
        start = off;
        end = off + len;
        pos = off;
        current = 0;
        advance();
    }

    /**
     * Only "ull" is checked; current must already be 'n'.
     */
    public final void readNull() throws IOException {
        matchKeyword("null");
    }

    /**
     * No whitespace is skipped, so current must already be on 't' or 'f'.
     */
    public final boolean readBoolean() throws IOException {
        switch (current) {
            case 't':
                matchKeyword("true");
                return true;
            case 'f':
                matchKeyword("false");
                return false;
            default:
                fail();
                return false;
        }
    }

    /**
     * The long result is cast, keeping only its low 32 bits.
     */
    public final int readInt() throws EOFException {
        return (int) readLong();
    }
    
    /**
     * Reads '-' and digits until any other byte, which is left in current. Example: "-42," sets
     * negate, builds 4 then 42, and returns -42 with current on ','. No whitespace is skipped; if
     * current is not a digit or '-' the result is 0 and nothing is consumed. Digits build up in a
     * long with no range check, so longer values wrap.
     */
    public final long readLong() throws EOFException {
        long value = 0;
        boolean negate = false;
        for (;;) {
            switch (current) {
                case '-':
                    negate = true;
                    break;
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    value = value * 10 + (current - '0');
                    break;
                default:
                    return negate ? -value : value;
            }
            advance();
        }
    }

    public final float readFloat() throws EOFException {
        return (float) readDouble();
    }

    public final double readDouble() throws EOFException {
        // start is the index of current; when the scan stops, the stop byte sits at pos - 1, so
        // the text spans pos - 1 - start bytes. Example: "2.5]" at index 10 stops with ']' at 13,
        // giving "2.5". With no number bytes the string is empty and Double.valueOf throws
        // NumberFormatException.
        int start = pos - 1;
        for (;;) {
            switch (current) {
                case '-':
                case '+':
                case '.':
                case 'E':
                case 'e':
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    advance();
                    break;
                default:
                    return Double.valueOf(new String(buffer, start, pos - 1 - start));
            }
        }
    }

    /**
     * Returns null for a null literal; any other byte than a quote fails.
     */
    public String readString() throws IOException {
        if (current == 'n') {
            matchKeyword("null");
            return null;
        }
        if (current != '"') {
            fail();
        }
        advance();
        // After skipping the opening quote, pos - 1 is the index of the first content byte.
        return readTextFrom(pos - 1).toString();
    }

    /**
     * start is passed on to readTextFrom as the index where the decoded text begins; with the
     * cache on, equal text returns one shared String instance.
     */
    protected final String readInternedString(int start) throws IOException {
        JsonValue t = readTextFrom(start);
        if (cacheEnabled) {
            synchronized (stringCache) {
                String cached = (String) stringCache.get(t);
                if (cached == null) {
                    stringCache.put(t, cached = t.toString());
                    cacheUpdated = true;
                }
                return cached;
            }
        } else {
            return t.toString();
        }
    }
    
    /**
     * Reads the four hex digits after 'u', most significant first; "00e9" gives 0xe9. The last
     * advance leaves current on the byte after the final digit.
     */
    private int readUnicodeEscape() throws EOFException {
        int ucode = 0;
        for (int i = 0; i < 4; i++) {
            switch (advance()) {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    ucode = (ucode << 4) + (current - '0');
                    break;
                case 'a':
                case 'b':
                case 'c':
                case 'd':
                case 'e':
                case 'f':
                    ucode = (ucode << 4) + 10 + (current - 'a');
                    break;
                case 'A':
                case 'B':
                case 'C':
                case 'D':
                case 'E':
                case 'F':
                    ucode = (ucode << 4) + 10 + (current - 'A');
                    break;
            }
        }
        advance();
        return ucode;
    }

    /**
     * Same protocol as readString but returns the JsonValue without converting it to a String.
     */
    public final JsonValue readText() throws IOException {
        if (current == 'n') {
            matchKeyword("null");
            return null;
        }
        if (current != '"') {
            fail();
        }
        advance();
        
        return readTextFrom(pos - 1);
    }
    
    /**
     * Decodes a string body up to its closing quote, writing the result back into buffer from the
     * current position. The utf8 flag (any non-ASCII output) picks a Java String decoded as UTF-8;
     * otherwise the escape flag (an escape or control byte) picks JsonUtf8String over
     * JsonAsciiString.
     */
    protected final JsonValue readTextFrom(int start) throws IOException {
        int opos0 = pos - 1;
        int opos = opos0;
        boolean escape = false, utf8 = false;
        for (;;) {
            switch (current) {
                case -1:
                    throw new IOException("invalid JSON, unexpected EOF in string");
                case '"':
                    // Consumes the closing quote so the caller sees the next byte.
                    advance();
                    if (utf8) {
                        return new JsonStringValue(new String(buffer, start, opos - start, "UTF-8"));
                    }
                    if (copyStrings) {
                        byte[] txt = new byte[opos - start];
                        System.arraycopy(buffer, start, txt, 0, txt.length);
                        if (escape) {
                            return new JsonUtf8String(txt, 0, txt.length);
                        }
                        return new JsonAsciiString(txt, 0, txt.length);
                    }
                    if (escape) {
                        return new JsonUtf8String(buffer, start, opos - start);
                    }
                    return new JsonAsciiString(buffer, start, opos - start);
                // Each escape puts the translated byte into current, and the shared store at the
                // bottom of the loop writes it; an escape letter not listed, such as '/', is
                // written as itself without the backslash.
                case '\\':
                    switch (advance()) {
                        case 'b':
                            current = (byte) ('\b');
                            escape = true;
                            break;
                        case 'f':
                            current = (byte) ('\f');
                            escape = true;
                            break;
                        case 'n':
                            current = (byte) ('\n');
                            escape = true;
                            break;
                        case 'r':
                            current = (byte) ('\r');
                            escape = true;
                            break;
                        case '"':
                            current = '"';
                            escape = true;
                            break;
                        case '\\':
                            escape = true;
                            break;
                        case 't':
                            current = '\t';
                            escape = true;
                            break;
                        case 'u':
                            // the escape reader has already moved past the hex digits
                            int ucode = readUnicodeEscape();
                            // Below 0x80 one byte, below 0x800 two bytes; 0xe9 becomes (3 + 0xc0,
                            // 0x29 + 0x80) = 0xc3 0xa9.
                            if (ucode < (1 << 7)) {
                                if (ucode < 32) {
                                    escape = true;
                                }
                                buffer[opos++] = (byte) ucode;
                            } else if (ucode < (1 << 11)) {
                                buffer[opos++] = (byte) ((ucode >> 6) + 0xc0);
                                buffer[opos++] = (byte) ((ucode & 0x3f) + 0x80);
                                utf8 = true;
                            } else {
                                if (ucode >= 0xd800 && ucode <= 0xdbff) {
                                    do {
                                        if (current != '\\') { ucode = 0xfffd; break; }
                                        advance();
                                        if (current != 'u') { ucode = 0xfffd; break; }
                                        int low = readUnicodeEscape();
                                        if (low >= 0xdc00 && low <= 0xdfff) {
                                            ucode = low + (ucode << 10) + surrogateOffset;
                                        } else {
                                            ucode = 0xfffd;
                                        }
                                    } while (false);
                                    if (!StringUtils.isValidCodePoint(ucode)) {
                                        ucode = 0xfffd;
                                    }
                                }
                                // Example: 0x1F600 takes the four-byte branch and becomes F0 9F 98
                                // 80.
                                if (ucode < (1 << 16)) {
                                    buffer[opos++] = (byte) ((ucode >> 12) + 0xe0);
                                    buffer[opos++] = (byte) (((ucode >> 6) & 0x3f) + 0x80);
                                    buffer[opos++] = (byte) ((ucode & 0x3f) + 0x80);
                                } else {
                                    buffer[opos++] = (byte) ((ucode >> 18) + 0xf0);
                                    buffer[opos++] = (byte) (((ucode >> 12) & 0x3f) + 0x80);
                                    buffer[opos++] = (byte) (((ucode >> 6) & 0x3f) + 0x80);
                                    buffer[opos++] = (byte) ((ucode & 0x3f) + 0x80);
                                }
                                utf8 = true;
                            }
                            // Skips the shared store and advance, since the bytes are already
                            // written and current already sits past the hex digits.
                            continue;
                    }
                    break;
                default:
                    // Sorts by the high nibble of the byte: 0x00–0x7F single bytes, 0x80–0xBF
                    // stray continuation bytes, then two-, three- and four-byte lead bytes.
                    switch (current & 0xf0) {
                        case 0:
                            // Control bytes force the escaped string type.
                            if (current < 32) {
                                escape = true;
                            }
                            break;
                        case 16:
                        case 32:
                        case 48:
                        case 64:
                        case 80:
                        case 96:
                        case 112:
                            break; // one-byte UTF-8 (7 bit)
                        case 128:
                        case 144:
                        case 160:
                        case 176:
                            // unexpected continuation byte
                            current = '?';
                            break;
                        // The lead byte is written here; the continuation, now in current, is
                        // written by the shared store.
                        case 192:
                        case 208:
                            // two-byte UTF-8 (11 bit)
                            int c0 = (int) current;
                            if ((advance() & 0xC0) != 0x80) {
                                current = '?';
                                break;
                            }
                            utf8 = true;
                            buffer[opos++] = (byte) c0;
                            break;
                        // Writes the lead and second byte here and leaves the third in current. On
                        // a bad sequence it writes EF BF and sets current to BD, so the shared
                        // store completes U+FFFD.
                        case 224:
                            // 3-byte UTF-8 (16 bit)
                            c0 = (int) current;
                            int c1 = advance();
                            int c2 = advance();
                            if ((c1 & 0xC0) != 0x80 || (c2 & 0xC0) != 0x80) {
                                // illegal UTF-8
                                buffer[opos++] = (byte) 0xef;
                                buffer[opos++] = (byte) 0xbf;
                                current = 0xbd;
                                utf8 = true;
                                break;
                            }
                            // Example: E2 82 AC gives 0x2000 + 0x080 + 0x2C = 0x20AC.
                            int value = ((c0 << 12) & 0xffff) +
                                    ((c1 << 6) & 0xfff) +
                                    (c2 & 0x3f);
                            if (!StringUtils.isValidCodePoint(value)) {
                                buffer[opos++] = (byte) 0xef;
                                buffer[opos++] = (byte) 0xbf;
                                current = 0xbd;
                                utf8 = true;
                                break;
                            }
                            buffer[opos++] = (byte) c0;
                            buffer[opos++] = (byte) c1;
                            utf8 = true;
                            break;
                        // Lead bytes 0xF8–0xFF also land here and are turned into U+FFFD by the
                        // 0xF8 mask test.
                        case 240:
                            // 4-byte UTF-8 (21 bit)
                            c0 = (int) current;
                            c1 = advance();
                            c2 = advance();
                            int c3 = advance();
                            if ((c0 & 0xF8) != 0xF0 || (c1 & 0xC0) != 0x80 || (c2 & 0xC0) != 0x80 || (c3 & 0xC0) != 0x80) {
                                buffer[opos++] = (byte) 0xef;
                                buffer[opos++] = (byte) 0xbf;
                                current = 0xbd;
                                utf8 = true;
                                break;
                            }
                            value = ((c0 << 18) & 0x1fffff) +
                                    ((c1 << 12) & 0x3ffff) +
                                    ((c2 << 6) & 0x0fff) +
                                    (c3 & 0x3f);
                            if (!StringUtils.isValidCodePoint(value)) {
                                buffer[opos++] = (byte) 0xef;
                                buffer[opos++] = (byte) 0xbf;
                                current = 0xbd;
                                utf8 = true;
                                break;
                            }
                            buffer[opos++] = (byte) c0;
                            buffer[opos++] = (byte) c1;
                            buffer[opos++] = (byte) c2;
                            utf8 = true;
                            break;
                        default:
                            current = '?';
                    }
            }
            // Shared store: writes the byte left in current, then reads the next one.
            buffer[opos++] = (byte) current;
            advance();
        }
    }

    /**
     * Returns null for a null literal; any other non-object value makes the cast throw
     * ClassCastException.
     */
    public final AvailabilityResponse readObject() throws IOException {
        return (AvailabilityResponse) readValue();
    }
    
    /**
     * Skips leading whitespace, then dispatches on the first byte; containers recurse through this
     * method for each element.
     */
    public final Object readValue() throws IOException {
        Object value = null;
        for (;;) {
            switch (current) {
                case ' ':
                case '\t':
                case '\n':
                case '\r':
                case '\f':
                    advance();
                    continue;
                case 'n':
                    matchKeyword("null");
                    break;
                case 't':
                    matchKeyword("true");
                    value = Boolean.TRUE;
                    break;
                case 'f':
                    matchKeyword("false");
                    value = Boolean.FALSE;
                    break;
                case '"':
                    value = readText();
                    break;
                // Commas and whitespace between elements are skipped without checking their order;
                // the array returns directly when ']' is consumed.
                case '[':
                    advance();
                    List array = new ArrayList();
                    value = array;
                    for (;;) {
                        switch (current) {
                            case ' ':
                            case '\t':
                            case '\n':
                            case '\r':
                            case '\f':
                            case ',':
                                advance();
                                break;
                            case ']':
                                advance();
                                return value;
                            case -1:
                                throw new IOException("invalid JSON, unexpected EOF in array");
                            default:
                                array.add(readValue());
                        }
                    }
                // Each quoted string becomes the pending key, and each ':' stores the next value
                // under the most recent key.
                case '{':
                    advance();
                    AvailabilityResponse map = new AvailabilityResponse();
                    value = map;
                    Object key = null;
                    for (;;) {
                        switch (current) {
                            case ' ':
                            case '\t':
                            case '\n':
                            case '\r':
                            case '\f':
                            case ',':
                                advance();
                                break;
                            case '"':
                                key = readString();
                                break;
                            case ':':
                                advance();
                                map.put(key, readValue());
                                break;
                            case '}':
                                advance();
                                return value;
                            case -1:
                                throw new IOException("invalid JSON, unexpected EOF in string");
                            default:
                                throw new IOException("invalid JSON");
                        }
                    }
                // Keeps a running integer value and also records fstart so that floating text can
                // be parsed from the buffer.
                case '-':
                case '+':
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    boolean isFloat = false;
                    long v = 0;
                    // A leading sign adds no digit, so v starts at 0.
                    if (current != '-' && current != '+') {
                        v = current -'0';
                    }
                    boolean negate = current == '-';
                    int fstart = pos - 1;
                    for (;;) {
                        switch (advance()) {
                            // A sign after the first character can only be part of an exponent, so
                            // the number is treated as floating.
                            case '-':
                            case '.':
                            case 'E':
                            case '+':
                            case 'e':
                                isFloat = true;
                                break;
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                v = v * 10 + current - '0';
                                break;
                            default:
                                // len counts the bytes from fstart up to the stop byte, sign
                                // included. "-123," gives len 4 and Integer -123, while
                                // "1234567890" (len 10) becomes a Long.
                                int len = pos - 1 - fstart;
                                if (isFloat) {
                                    value = new Double(new String(buffer, fstart, len, "ASCII"));
                                } else {
                                    if (negate) {
                                        v = -v;
                                    }
                                    if (len >= 10) {
                                        value = new Long(v);
                                    } else {
                                        if (v == 0) {
                                            value = zero;
                                        } else {
                                            value = new Integer((int) v);
                                        }
                                    }
                                }
                                return value;
                        }
                    }
                case -1:
                    throw new IOException("invalid JSON, unexpected EOF");
                default:
                    throw new IOException("invalid JSON, near '" + (char) current + '\'' + ' ' + '(' + current + ')');
            }
            // Reached after keywords and text; a null literal leaves value null.
            return value;
        }
    }

    /**
     * Casts the generic value; a null literal yields null.
     */
    protected final List readList() throws IOException {
        return (List)readValue();
    }

    /**
     * Passes over one value and stops on the ',' , '}' or ']' that ends it at depth zero outside
     * strings, without consuming that byte. A backslash inside a string skips the next byte, so an
     * escaped quote does not end the string. Input that ends before that point makes advance()
     * throw EOFException.
     */
    private void skipValue() throws EOFException {
        boolean inString = false;
        int nesting = 0;
        for (;;) {
            switch (current) {
                case '"':
                    inString = !inString;
                    break;
                case '\\':
                    if (inString) {
                        advance();
                    }
                    break;
                case ',':
                    if (nesting == 0 && !inString) {
                        return;
                    }
                    break;
                case '{':
                case '[':
                    if (!inString) {
                        nesting++;
                    }
                    break;
                case '}':
                case ']':
                    if (nesting == 0 && !inString) {
                        return;
                    }
                    if (!inString) {
                        nesting--;
                    }
                    break;
            }
            advance();
        }
    }

}
