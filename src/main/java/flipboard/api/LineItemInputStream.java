/*
 * Splits a byte stream into newline-terminated records and parses each one, with subclasses
 * turning parsed input into objects through parseItem. readNext scans buffered bytes for a
 * newline. When none is found it compacts or grows the buffer, refills it from the wrapped stream,
 * and returns null once the stream ends with no leftover bytes. A single parser instance is
 * created lazily and re-pointed at each record by feed. closeAsync posts an AsyncCloser so the
 * close runs on the application's handler instead of the caller's thread.
 */
package flipboard.api;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import flipboard.json.AvailabilityResponse;
import flipboard.json.FlipboardJsonParser;

/** Adds ability for parse objects line by line */
abstract class LineItemInputStream extends FilterInputStream {
    /**
     * Starts at 8192 bytes and doubles when one record fills it. Unconsumed bytes lie between
     * offset and remains, and total counts every byte read.
     */
    byte[] buffer;

    int total = 0;
    int remains = 0;
    int offset = 0;
    /**
     * Filled only at end of stream, when both strictEof and trackRevision are set.
     */
    protected AvailabilityResponse lastItem;
    FlipboardJsonParser parser;
    /**
     * When set, a final record without a trailing newline is parsed instead of raising an error.
     */
    protected boolean strictEof;
    protected boolean trackRevision;

    LineItemInputStream(InputStream in) {
        this(in, false, false);
    }

    LineItemInputStream(InputStream in, boolean isStrictEof, boolean trackRevision) {
        super(in);
        buffer = new byte[8192];
        this.strictEof = isStrictEof;
        this.trackRevision = trackRevision;
    }

    protected abstract Object parseItem() throws IOException;

    private void feed(byte[] buffer, int position, int limit) throws EOFException {
        if (parser == null) {
            parser = new FlipboardJsonParser(buffer, position, limit);
        } else {
            parser.setInput(buffer, position, limit);
        }
    }

    public final void closeAsync() {
        FlipboardManager.app.postToHandler(new AsyncCloser(this));
    }

    public final Object readNext() throws IOException {
        byte[] buffer = this.buffer;

        try {
            while (true) {
                for (int i = offset; i < remains; i++) {
                    byte c = buffer[i];
                    if (c == '\n') {
                        // a line of exactly two bytes is skipped
                        if ((i - offset) == 2) {
                            offset = i + 1;
                            continue;
                        }

                        // Passes the record's start and its length, excluding the newline.
                        feed(buffer, offset, i - offset);
                        Object first = parseItem();
                        // offset moves past the newline so the next call resumes at the following
                        // byte without rescanning.
                        offset = ++i;
                        return first;
                    }
                }

                // no complete line buffered: shift the pending bytes to the front, or double a full buffer
                if (offset > 0) {
                    // Example: with remains 8192 and offset 8000, the 192 pending bytes move to
                    // the front, remains becomes 192 and offset 0. Doubling happens only when
                    // offset is already 0 and the buffer is full, for example 8192 to 16384.
                    if (remains > offset) {
                        System.arraycopy(buffer, offset, buffer, 0, remains - offset);
                    }
                    remains -= offset;
                    offset = 0;
                } else if (remains == buffer.length) {
                    byte[] newBuffer = new byte[buffer.length * 2];
                    System.arraycopy(buffer, 0, newBuffer, 0, remains);
                    this.buffer = buffer = newBuffer;
                }

                // Reads into the free tail of the buffer, and any result of zero or less ends the
                // loop.
                int n = in.read(buffer, remains, buffer.length - remains);
                if (n <= 0) {
                    break;
                }

                remains += n;
                total += n;
            }

            // we still need to check for flipboard's strict eof
            if (offset < remains) {
                if (strictEof) {
                    if (trackRevision) {
                        // With revision tracking, the leftover bytes are parsed twice: once into
                        // lastItem and once through parseItem. Setting offset to remains makes the
                        // next call return null.
                        feed(buffer, offset, remains - offset);
                        lastItem = parser.readObject();
                    }

                    feed(buffer, offset, remains - offset);
                    offset = remains;
                    return parseItem();
                }

                // Without strictEof, leftover bytes at end of stream are an error.
                throw new IOException("Unexpected EOF while " + (remains - offset) + " bytes to spare");
            }

            FlapApi.log.info("total bytes received: %,d", total);
            return null;
        } catch (IllegalStateException e) {
            // Converted so that callers only have to handle IOException.
            throw new IOException("canceled zip stream error", e);
        }
    }
}
