/*
 * Encodes characters straight to UTF-8 on an OutputStream, with no buffering of its own. Every
 * character path, including append and the array and string writes, goes through write(int) one
 * char at a time, while writeByte and writeBytes pass raw bytes through without encoding.
 */
package flipboard.core;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import flipboard.util.StringUtils;
import flipboard.util.Strings;

public final class Utf8Writer extends Writer {
    final OutputStream out;

    public Utf8Writer(OutputStream outputStream) {
        this.out = outputStream;
    }

    @Override
    public final Writer append(char c) throws IOException {
        write((int) c);
        return this;
    }

    @Override
    public final Writer append(CharSequence charSequence) throws IOException {
        return append(charSequence, 0, charSequence.length());
    }

    @Override
    public final Writer append(CharSequence charSequence, int start, int end) throws IOException {
        while (start < end) {
            write((int) charSequence.charAt(start));
            start++;
        }
        return this;
    }

    public final void writeByte(int i) throws IOException {
        this.out.write(i);
    }

    public final void writeBytes(byte[] bytes) throws IOException {
        writeBytes(bytes, 0, bytes.length);
    }

    public final void writeBytes(byte[] bytes, int offset, int length) throws IOException {
        this.out.write(bytes, offset, length);
    }

    @Override
    public final void write(char[] chars) throws IOException {
        write(chars, 0, chars.length);
    }

    @Override
    public final void write(char[] chars, int offset, int count) throws IOException {
        // Writes count chars starting at offset; a count of 0 writes nothing.
        while (--count >= 0) {
            write((int) chars[offset]);
            offset++;
        }
    }

    @Override
    public final void write(String text) throws IOException {
        write(text, 0, text.length());
    }

    @Override
    public final void write(String text, int offset, int count) throws IOException {
        while (--count >= 0) {
            write((int) text.charAt(offset));
            offset++;
        }
    }

    /**
     * Values below 128 take one byte, 128 to 2047 take two, 2048 to 65535 take three, and higher
     * values take four. For example, é (233) gives 192+3 and 128+41, which is C3 A9.
     */
    @Override
    public final void write(int i) throws IOException {
        if (i < 128) {
            this.out.write((byte) i);
        } else if (i >= 2048) {
            if (!StringUtils.isValidCodePoint(i)) {
                // Code points that the validity check rejects are written as U+FFFD.
                i = 65533;
            }
            // Char-based callers pass values up to 65535, so only a direct write(int) call reaches
            // the four-byte branch.
            if (i >= 65536) {
                this.out.write((byte) ((i >> 18) + 240));
                this.out.write((byte) (((i >> 12) & 63) + 128));
                this.out.write((byte) (((i >> 6) & 63) + 128));
                this.out.write((byte) ((i & 63) + 128));
                return;
            }
            // For example, € (8364) gives 224+2, 128+2 and 128+44, which is E2 82 AC.
            this.out.write((byte) ((i >> 12) + 224));
            this.out.write((byte) (((i >> 6) & 63) + 128));
            this.out.write((byte) ((i & 63) + 128));
        } else {
            this.out.write((byte) ((i >> 6) + 192));
            this.out.write((byte) ((i & 63) + 128));
        }
    }

    public final void writeFormatted(String format, Object... args) throws IOException {
        write(Strings.format(format, args));
    }

    @Override
    public final void flush() throws IOException {
        this.out.flush();
    }

    /**
     * Closing the writer also closes the underlying stream.
     */
    @Override
    public final void close() throws IOException {
        this.out.close();
    }
}
