package flipboard.api;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import io.source.Source;

/**
 * In-memory attachment named item.txt over the byte array passed in; each open() call returns a fresh
 * stream from the start.
 */
final class ItemTextFile implements Source {
    final byte[] bytes;
    final AttachmentUploadTask source;

    @Override
    public final long length() {
        return (long) this.bytes.length;
    }

    ItemTextFile(AttachmentUploadTask uploadTask, byte[] data) {
        this.source = uploadTask;
        // The array is kept as given, so changes made by the caller after construction show up in
        // later streams.
        this.bytes = data;
    }

    @Override
    public final String name() {
        return "item.txt";
    }

    @Override
    public final InputStream open() {
        return new ByteArrayInputStream(this.bytes);
    }
}
