/*
 * Contract for a deferred in-memory change whose execute call returns a boolean outcome.
 */
package flipboard.api;

interface DbOperation {
    boolean execute();
}
