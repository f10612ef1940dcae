/*
 * Base for JSON strings stored as a range of a byte array. It answers length, search, equality,
 * hashing, ordering and integer parsing directly on the raw bytes, without building a String.
 * Subclasses supply decoding, output and slicing. The array, offset and length are fixed at
 * construction and shared by any slices built from them. Against another byte-backed value,
 * comparisons run byte by byte; against Strings or other values they fall back to decoded text or
 * to the base class.
 */
package flipboard.json;

abstract class JsonByteString extends JsonValue {
    final byte[] bytes;
    final int offset;
    final int byteLength;
    /**
     * Cached hash, where 0 means not yet computed. A range whose hash really is 0 is recomputed on
     * each call.
     */
    private int hash;

    JsonByteString(byte[] buffer, int offset, int length) {
        this.bytes = buffer;
        this.offset = offset;
        this.byteLength = length;
    }

    @Override
    public final int length() {
        return byteLength;
    }

    @Override
    public final int indexOf(char needle, int startIndex) {
        if (startIndex < 0 || startIndex > byteLength) {
            throw new IndexOutOfBoundsException();
        }
        // The returned position is relative to offset. With offset 10 and a match at bytes[13],
        // the result is 3.
        for (int i = startIndex; i < byteLength; i++) {
            if (bytes[offset + i] == (byte) needle) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int indexOf(String needle) {
        // An empty needle matches at position 0, as String.indexOf does.
        if (needle.length() == 0) {
            return 0;
        }

        char firstChar = needle.charAt(0);
        int needleLen = needle.length();

        outer:
        for (int i = 0; i <= byteLength - needleLen; i++) {
            if ((bytes[offset + i] & 0xff) == firstChar) {
                for (int j = 1; j < needleLen; j++) {
                    if ((bytes[offset + i + j] & 0xff) != (byte) needle.charAt(j)) {
                        continue outer;
                    }
                }
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof JsonByteString) {
            JsonByteString other = (JsonByteString) obj;
            // Different byte counts mean unequal, so no bytes are scanned.
            if (byteLength == other.byteLength) {
                for (int i = 0; i < byteLength; i++) {
                    if (bytes[offset + i] != other.bytes[other.offset + i]) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        } else if (obj instanceof String || obj instanceof JsonValue) {
            String other = obj.toString();
            // Compares the decoded text, so non-ASCII content matches the equal String.
            return toString().equals(other);
        } else {
            // JsonValue does not override equals, so this falls to reference identity.
            return super.equals(obj);
        }
    }

    @Override
    public final boolean equalsIgnoreSpaceCase(JsonValue value) {
        if (value instanceof JsonByteString) {
            JsonByteString other = (JsonByteString) value;

            int aOffset = offset;
            int bOffset = other.offset;
            int aEnd = offset + byteLength;
            int bEnd = other.offset + other.byteLength;

            // A space on one side that the other lacks is skipped by stepping the other index back
            // one. For example, "New York" matches "newyork": 'N' and 'n' fold equal, and the
            // space against 'y' holds 'y' for the next step.
            while (aOffset < aEnd && bOffset < bEnd) {
                int aChar = bytes[aOffset++] & 0xff;
                int bChar = other.bytes[bOffset++] & 0xff;
                if (aChar != bChar) {
                    if (aChar == ' ') {
                        --bOffset;
                        continue;
                    }
                    if (bChar == ' ') {
                        --aOffset;
                        continue;
                    }
                    // Uppercase ASCII letters on both sides are lowered before comparing.
                    if ('A' <= aChar && aChar <= 'Z') {
                        aChar += 'a' - 'A';
                    }
                    if ('A' <= bChar && bChar <= 'Z') {
                        bChar += 'a' - 'A';
                    }
                    if (aChar != bChar) {
                        return false;
                    }
                }
            }
            // Both ranges must be fully consumed. Spaces are only skipped while the other side
            // still has bytes, so "ab " against "ab" returns false.
            return aOffset == aEnd && bOffset == bEnd;
        } else {
            return super.equalsIgnoreSpaceCase(value);
        }
    }

    @Override
    public int hashCode() {
        int h = hash;
        if (h == 0) {
            if (byteLength > 0) {
                for (int i = 0, p = offset; i < byteLength; i++, p++) {
                    // Uses the same 31-based formula as String.hashCode, applied to each byte cast
                    // to char. For the bytes 'a','b' this gives 31*97+98 = 3105.
                    h = 31 * h + (char) bytes[p];
                }
                hash = h;
            }
        }
        return h;
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof JsonByteString) {
            JsonByteString other = (JsonByteString) o;
            int len = Math.min(byteLength, other.byteLength);
            for (int i = 0; i < len; i++) {
                if (bytes[offset + i] != other.bytes[other.offset + i]) {
                    // Returns the signed difference of the first unequal bytes, so 'a' against 'c'
                    // gives -2. If one range is a prefix of the other, the shorter sorts first.
                    return bytes[offset + i] - other.bytes[i + other.offset];
                }
            }
            return byteLength - other.byteLength;
        } else if (o instanceof String) {
            String other = (String) o;
            int len = Math.min(byteLength, other.length());
            for (int i = 0; i < len; i++) {
                // Each raw byte is compared with the String's char at the same index. A shared
                // prefix falls through to the length difference.
                if (bytes[offset + i] != other.charAt(i)) {
                    return bytes[offset + i] - other.charAt(i);
                }
            }
            return byteLength - other.length();
        } else {
            return super.compareTo(o);
        }
    }

    @Override
    public final int toInt() {
        boolean neg = false;
        int r = 0;
        // Accumulates digits left to right and sets the sign if a minus appears anywhere. Bytes
        // with no case, such as spaces or '+', are skipped, so "-12" gives -12 and "1 2" gives 12.
        for (int i = 0; i < byteLength; i++) {
            switch (bytes[offset + i] & 0xff) {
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
                    int n = bytes[offset + i] - '0';
                    // There is no range check, so long digit runs wrap around int.
                    r = r * 10 + n;
                    break;

                case '-':
                    neg = true;
                    break;

                case '.':
                case 'e':
                case 'E':
                    // A decimal point or exponent hands the whole text to Double.parseDouble, and
                    // the cast truncates toward zero. So "3.9" gives 3 and "1e3" gives 1000.
                    try {
                        return (int) Double.parseDouble(toString());
                    } catch (NumberFormatException ignored) {
                        // Not a plain number; keep collecting digits.
                    }
                    break;
            }
        }
        return neg ? -r : r;
    }
}
