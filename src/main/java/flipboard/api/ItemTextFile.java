package flipboard.api;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * In-memory attachment named item.txt over the byte array passed in; each c() call returns a fresh
 * stream from the start.
 */
final class ItemTextFile implements a.a.b.a.f {
    final byte[] bytes;
    final AttachmentUploadTask source;

    @Override
    public final long a() {
        return (long) this.bytes.length;
    }

    ItemTextFile(AttachmentUploadTask uploadTask, byte[] data) {
        this.source = uploadTask;
        // The array is kept as given, so changes made by the caller after construction show up in
        // later streams.
        this.bytes = data;
    }

    @Override
    public final String b() {
        return "item.txt";
    }

    @Override
    public final InputStream c() {
        return new ByteArrayInputStream(this.bytes);
    }
}
