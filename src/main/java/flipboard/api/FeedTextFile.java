package flipboard.api;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Exposes the upload task's issue key as an in-memory attachment named feed.txt; the size reported
 * matches the bytes each new stream yields.
 */
final class FeedTextFile implements a.a.b.a.f {
    final byte[] bytes;
    final AttachmentUploadTask source;

    @Override
    public final long a() {
        return (long) this.bytes.length;
    }

    FeedTextFile(AttachmentUploadTask uploadTask) {
        this.source = uploadTask;
        // Encoded once with the platform default charset, so a() and c() always agree on length.
        this.bytes = this.source.issueKey.getBytes();
    }

    @Override
    public final String b() {
        return "feed.txt";
    }

    @Override
    public final InputStream c() {
        return new ByteArrayInputStream(this.bytes);
    }
}
