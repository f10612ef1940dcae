package flipboard.api;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import io.source.Source;

/**
 * Exposes the upload task's feed data as an in-memory attachment named feed.txt; the size reported
 * matches the bytes each new stream yields.
 */
final class FeedTextFile implements Source {
    final byte[] bytes;
    final AttachmentUploadTask source;

    @Override
    public final long length() {
        return (long) this.bytes.length;
    }

    FeedTextFile(AttachmentUploadTask uploadTask) {
        this.source = uploadTask;
        // Encoded once with the platform default charset, so length() and open() always agree.
        this.bytes = this.source.feedData.getBytes();
    }

    @Override
    public final String name() {
        return "feed.txt";
    }

    @Override
    public final InputStream open() {
        return new ByteArrayInputStream(this.bytes);
    }
}
