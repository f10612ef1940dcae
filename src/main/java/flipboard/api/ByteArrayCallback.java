/*
 * Implemented by ConfigCallback, which parses each copy it receives.
 */
package flipboard.api;

/**
 * Receives the contents of a watched remote file each time a new copy is ready.
 */
public interface ByteArrayCallback {
    void onBytesReceived(byte[] data);
}
