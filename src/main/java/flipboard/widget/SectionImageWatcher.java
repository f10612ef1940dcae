/*
 * Counts down a batch of image downloads for a widget. Each state callback either stores the ready
 * image in the shared map or closes a finished download without one, then wakes the waiter.
 * awaitReady blocks on the same monitor until nothing is pending, 20 seconds pass or the network
 * drops.
 */
package flipboard.widget;

import flipboard.core.Download;
import flipboard.core.DownloadListener;
import flipboard.core.DownloadState;
import flipboard.core.ImageStoreHolder;
import flipboard.core.NetworkManager;

import java.util.Map;

final class SectionImageWatcher extends DownloadListener
{

    final FlipboardWidget widget;
    final Map map;
    /**
     * Starts at the map's size and drops by one per download that reaches Ready or a later state.
     */
    int pendingCount;

    SectionImageWatcher(FlipboardWidget widget, Map map)
    {
        pendingCount = map.size();
        this.widget = widget;
        this.map = map;
    }

    private synchronized void onRequestState(Download download, DownloadState state)
    {
        DownloadState ready = DownloadState.Ready;
        if(state == ready) {
	        map.put(download.getUrl(), ImageStoreHolder.instance.acquire(download));
	        pendingCount--;
	        notify();
        } else
        if(state.ordinal() > ready.ordinal())
        {
        	download.close();
        	pendingCount--;
        	notify();
        }
    }

    // Waits up to 20 seconds for the pending downloads while the network is up.
    final synchronized void awaitReady()
    {
        try
        {
        long donetime = System.currentTimeMillis() + 20000L;
            for (; pendingCount > 0 &&
            	System.currentTimeMillis() < donetime 
                  && NetworkManager.instance.isConnected();)
            {
                // wait releases the lock so callbacks can run, and the one-second cap rechecks
                // time and network even without a notify.
                wait(1000L);
            }

            if (NetworkManager.instance.isConnected() && pendingCount > 0)
            {
                // Still online with downloads pending means the 20-second limit ran out, and the
                // image store is then purged.
                ImageStoreHolder.instance.purgeAll();
            }
        }
        catch (InterruptedException e)
        {
            FlipboardWidget.log.warn(e);
        }
    }

    @Override
    public final void update(Object obj, Object arg, Object extra) {
        onRequestState((Download)obj, (DownloadState)arg);
    }
}
