/*
 * Holds one read-later entry's display name and service id for ReadLaterAdapter.
 */
package flipboard.activities;

final class ReadLaterService {
    String name;
    String serviceId;
    final ReadLaterActivity activity;

    ReadLaterService(ReadLaterActivity readLaterActivity) {
        this.activity = readLaterActivity;
    }
}
