package flipboard.core;

import flipboard.util.Observer;

/**
 * An observer attached to a {@link Download}; its priority is taken into
 * account for the priority of the download.
 *
 * @see Observer
 */
public abstract class DownloadListener implements Observer {

	protected Download download;
	protected int priority = 0;

	/**
	 * Any change tells the attached download to recompute its priority.
	 */
	public final void setPriority(int prio) {
		if (priority != prio) {
			priority = prio;
			if (download != null) {
				download.refreshPriority();
			}
		}
	}

}
