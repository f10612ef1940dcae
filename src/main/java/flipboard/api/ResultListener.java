/*
 * Reports one outcome: a parsed result object or an error message.
 */
package flipboard.api;

public interface ResultListener {
    void onResult(Object result);
    void onError(String error);
}
