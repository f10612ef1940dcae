/*
 * Base for callbacks that report failure with a numeric code and a message. The one-argument
 * onError forwards to the two-argument form with the fixed code 1100, so subclasses implement only
 * the coded variant.
 */
package flipboard.api;

/**
 * An error callback for a feed action or search
 * @see #onError(int, String)
 */
public abstract class ErrorCallback implements ResultListener {

	/** Called if an async feed action or search fails. */
	public final void onError(String errorMessage) {
		onError(1100, errorMessage);
	}

	/**
	 * Called if an async feed action or search fails.
	 * @param errorCode Server specific error.
	 * @param errorMessage Server specific error description.
	 */
	public abstract void onError(int errorCode, String errorMessage);
}
