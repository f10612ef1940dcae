/*
 * Receives the outcome of a single API action: an error message, or the parsed response.
 */
package flipboard.api;

import flipboard.json.AvailabilityResponse;

public interface ResultCallback {
    void onError(String error);
    void onSuccess(AvailabilityResponse response);
}
