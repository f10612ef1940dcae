package flipboard.api;

/** An async callback with no results */
public interface VoidCallback extends ResultCallback {
	/** Called if action succeeded */
	public abstract void onDone();
}
